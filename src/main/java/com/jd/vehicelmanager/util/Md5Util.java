/*
 * Turns an MD5 digest into 32 lower-case hex characters.
 */
package com.jd.vehicelmanager.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as hex text.
 */
public class Md5Util {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/** Lower-case hex MD5 of the bytes. */
	public static String toMd5Hex(byte[] data) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(data);
			char[] out = new char[digest.length * 2];
			for (int i = 0; i < digest.length; i++) {
				// The high nibble comes first; the mask drops sign extension, so byte -1 (0xff)
				// gives "ff".
				out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
				out[i * 2 + 1] = HEX[digest[i] & 0x0f];
			}
			return new String(out);
		} catch (NoSuchAlgorithmException e) {
			// Java platforms are required to provide MD5, so this is unchecked.
			throw new IllegalStateException(e);
		}
	}
}
