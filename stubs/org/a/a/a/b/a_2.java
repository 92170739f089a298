package org.a.a.a.b;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Stand-in for the codec library's digest utility under its bundled name: hands on to commons-codec.
 */
public class a_2 {
	/** The MD5 digest of the text's UTF-8 bytes. */
	public static byte[] b(String text) {
		return DigestUtils.md5(text);
	}
}
