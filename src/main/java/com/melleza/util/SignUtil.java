/*
 * Builds the query suffix that signs REST requests. msgId is a random lowercase UUID, timestamp is
 * the current time in epoch milliseconds, and sign is the hex MD5 of msgId, timestamp and the sign
 * key joined in that order.
 */
package com.melleza.util;

import java.util.UUID;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

public class SignUtil {
	public static String randomUuid() {
		return UUID.randomUUID().toString().toLowerCase();
	}

	public static String encrypt(final String src) {
		// encodeHex gives lowercase digits, 32 characters for the 16-byte digest.
		return new String(Hex.encodeHex(DigestUtils.md5(src)));
	}
	
	public static String getSignKey() {
		return "YOUR_SIGN_KEY";
	}
	
	public static String buildSignedQuery() {
		final String msgId = randomUuid();
		final String timestamp = System.currentTimeMillis() + "";
		final String signKey = getSignKey();
		final String sign = encrypt(msgId + timestamp + signKey);
		return "msgId=" + msgId + "&timestamp=" + timestamp + "&sign=" + sign;
	}
}
