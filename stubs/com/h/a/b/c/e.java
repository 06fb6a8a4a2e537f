// Adapter over the real Universal-Image-Loader 1.9.5: obfuscated name of display.SimpleBitmapDisplayer.
package com.h.a.b.c;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/** Shows the bitmap as it is (the real SimpleBitmapDisplayer is final, so this hands on to one). */
public class e implements BitmapDisplayer {

	private final SimpleBitmapDisplayer displayer = new SimpleBitmapDisplayer();

	public e() {
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		displayer.display(bitmap, imageAware, loadedFrom);
	}
}
