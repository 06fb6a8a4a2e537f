// Adapter over the real Universal-Image-Loader 1.9.5: obfuscated name of assist.ImageScaleType.
package com.h.a.b.a;

public enum d {
	NONE, NONE_SAFE, IN_SAMPLE_POWER_OF_2, IN_SAMPLE_INT, EXACTLY, EXACTLY_STRETCHED;

	/** The real scale type of the same name. */
	public com.nostra13.universalimageloader.core.assist.ImageScaleType unwrap() {
		return com.nostra13.universalimageloader.core.assist.ImageScaleType.valueOf(name());
	}
}
