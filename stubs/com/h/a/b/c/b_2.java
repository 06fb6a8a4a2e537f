// Adapter over the real Universal-Image-Loader 1.9.5: obfuscated name of display.FadeInBitmapDisplayer.
package com.h.a.b.c;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class b_2 extends FadeInBitmapDisplayer {

	public b_2(int durationMillis) {
		super(durationMillis);
	}
}
