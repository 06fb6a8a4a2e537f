// Adapter over the real Universal-Image-Loader 1.9.5: display.RoundedBitmapDisplayer as named in files that mix readable and obfuscated names.
package com.h.a.b.c;

public class RoundedBitmapDisplayer extends c {

	public RoundedBitmapDisplayer(int cornerRadiusPixels) {
		super(cornerRadiusPixels);
	}
}
