package com.weltetia.common.o;

import java.io.IOException;

import android.util.Base64;

/**
 * Text form of binary data: Base64, applied once more for each encoding level.
 */
public class CodecUtils {

	public static byte[] decode(String text) throws IOException {
		return decode(text, 0);
	}

	/** Undoes encode(data, level). */
	public static byte[] decode(String text, int level) throws IOException {
		try {
			byte[] data = Base64.decode(text, Base64.NO_WRAP);
			for (int i = 0; i < level; i++) {
				data = Base64.decode(data, Base64.NO_WRAP);
			}
			return data;
		} catch (IllegalArgumentException e) {
			throw new IOException("bad Base64 text", e);
		}
	}

	/** Base64 of the data, encoded again level more times. */
	public static String encode(byte[] data, int level) throws IOException {
		if (data == null) {
			throw new IOException("nothing to encode");
		}
		for (int i = 0; i < level; i++) {
			data = Base64.encode(data, Base64.NO_WRAP);
		}
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
