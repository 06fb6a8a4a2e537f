// Adapter over the real Universal-Image-Loader 1.9.5: ImageLoader as named by another obfuscated build.
package com.c.a.b;

import android.widget.ImageView;

import com.image.loader.core.DisplayOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/** Hands every display on to the real singleton through com.image.loader.core.ImageLoader. */
public class d_2 extends com.image.loader.core.ImageLoader {

	private static d_2 instance;

	protected d_2() {
	}

	/** getInstance */
	public static synchronized d_2 a() {
		if (instance == null) {
			instance = new d_2();
		}
		return instance;
	}

	/** displayImage(uri, imageView, options, listener) */
	public void a(String uri, ImageView imageView, DisplayOptions options, ImageLoadingListener listener) {
		displayImage(uri, imageView, options, listener);
	}
}
