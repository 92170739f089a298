package org.a.a.a.a;

import org.apache.commons.codec.binary.Hex;

/**
 * Stand-in for the codec library's hex utility under its bundled name: hands on to commons-codec.
 */
public class a_2 {
	/** The bytes as lower-case hex characters. */
	public static char[] a(byte[] bytes) {
		return Hex.encodeHex(bytes);
	}
}
