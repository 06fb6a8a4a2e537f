// Adapter over the real Universal-Image-Loader 1.9.5: obfuscated name of display.RoundedBitmapDisplayer.
package com.h.a.b.c;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class c extends RoundedBitmapDisplayer {

	public c(int cornerRadiusPixels) {
		super(cornerRadiusPixels);
	}
}
