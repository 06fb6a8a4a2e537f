// Adapter over the real Universal-Image-Loader 1.9.5: assist.ImageScaleType as named by another obfuscated build.
package com.c.a.b.a;

public enum d {
	NONE, NONE_SAFE, IN_SAMPLE_POWER_OF_2, IN_SAMPLE_INT, EXACTLY, EXACTLY_STRETCHED
}
