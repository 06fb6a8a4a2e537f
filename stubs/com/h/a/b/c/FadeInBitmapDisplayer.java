// Adapter over the real Universal-Image-Loader 1.9.5: display.FadeInBitmapDisplayer as named in files that mix readable and obfuscated names.
package com.h.a.b.c;

public class FadeInBitmapDisplayer extends b_2 {

	public FadeInBitmapDisplayer(int durationMillis) {
		super(durationMillis);
	}
}
