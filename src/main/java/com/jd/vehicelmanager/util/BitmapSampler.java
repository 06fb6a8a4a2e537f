package com.jd.vehicelmanager.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Bitmap transforms for album pictures.
 */
public class BitmapSampler {

	/** The bitmap turned by angle degrees clockwise; the same bitmap for 0 or null. */
	public static Bitmap rotateBitmap(Bitmap bitmap, int angle) {
		if (bitmap == null || angle % 360 == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		try {
			return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		} catch (OutOfMemoryError e) {
			return bitmap;
		}
	}
}
