// Adapter over the real Universal-Image-Loader 1.9.5: ImageLoader as named in files that mix readable and obfuscated names.
package com.h.a.b;

/**
 * The same loader as d_2 (a subclass of it, offering both getInstance()/displayImage and a()/a(...));
 * d_2.a() and getInstance() return this type.
 */
public class ImageLoader extends d_2 {

	public ImageLoader() {
	}
}
