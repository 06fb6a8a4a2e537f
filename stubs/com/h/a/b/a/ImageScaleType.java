// Adapter over the real Universal-Image-Loader 1.9.5: assist.ImageScaleType as named in files that mix readable and obfuscated names.
package com.h.a.b.a;

/** Same constants as d; the builders accept either. */
public enum ImageScaleType {
	NONE, NONE_SAFE, IN_SAMPLE_POWER_OF_2, IN_SAMPLE_INT, EXACTLY, EXACTLY_STRETCHED;

	/** The real scale type of the same name. */
	public com.nostra13.universalimageloader.core.assist.ImageScaleType unwrap() {
		return com.nostra13.universalimageloader.core.assist.ImageScaleType.valueOf(name());
	}
}
