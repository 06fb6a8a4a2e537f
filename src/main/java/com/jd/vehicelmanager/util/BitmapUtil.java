package com.jd.vehicelmanager.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * Bitmaps from text.
 */
public class BitmapUtil {

	/** Decodes Base64 image data (a "data:...;base64," prefix is skipped); null when it is none. */
	public static Bitmap decodeBase64(String data) {
		if (data == null) {
			return null;
		}
		int comma = data.startsWith("data:") ? data.indexOf(',') : -1;
		if (comma >= 0) {
			data = data.substring(comma + 1);
		}
		try {
			byte[] bytes = Base64.decode(data, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
