/*
 * Encrypts and decrypts text with DES in ECB mode with PKCS5 padding and stores the ciphertext as
 * unwrapped Base64. getDesPassword and getSrcPassword undo each other when given the same key, and
 * both go through des. getSDPath returns the path of the external storage root.
 */
package com.dalbelia.lisence;

import android.os.Environment;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 授权文件的DES加解密：密文以Base64文本保存
 */
public class Common {

	/**
	 * 用给定密钥DES加密，返回Base64文本
	 */
	public String getDesPassword(String src, String key) {
		// Text becomes UTF-8 bytes before encryption, so getSrcPassword decodes with UTF-8 to get
		// the same string back.
		byte[] encrypted = des(Cipher.ENCRYPT_MODE, key, src.getBytes(StandardCharsets.UTF_8));
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}

	/**
	 * 用给定密钥解密getDesPassword得到的Base64文本
	 */
	public String getSrcPassword(String encrypted, String key) {
		byte[] plain = des(Cipher.DECRYPT_MODE, key, Base64.decode(encrypted, Base64.NO_WRAP));
		return new String(plain, StandardCharsets.UTF_8);
	}

	public String getSDPath() {
		return Environment.getExternalStorageDirectory().toString();
	}

	private byte[] des(int mode, String key, byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			// DESKeySpec uses only the first 8 bytes of the key's UTF-8 form, and a key shorter
			// than 8 bytes throws InvalidKeyException.
			cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(
					new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
			return cipher.doFinal(data);
		} catch (GeneralSecurityException e) {
			// A short key and ciphertext whose padding does not check out both reach callers as
			// one unchecked IllegalArgumentException.
			throw new IllegalArgumentException("DES failed", e);
		}
	}
}
