// Adapter over the real Universal-Image-Loader 1.9.5: obfuscated name of ImageLoader.
package com.h.a.b;

import android.widget.ImageView;

import com.image.loader.core.DisplayOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;

/**
 * ImageLoader under its obfuscated method names (no-argument methods lettered in declaration order:
 * getInstance a, isInited b, getMemoryCache c, clearMemoryCache d). Displays go to the real
 * singleton through com.image.loader.core.ImageLoader.
 */
public class d_2 extends com.image.loader.core.ImageLoader {

	protected d_2() {
	}

	/** getInstance */
	public static ImageLoader a() {
		return getInstance();
	}

	/** displayImage(uri, imageView, options) */
	public void a(String uri, ImageView imageView, DisplayOptions options) {
		displayImage(uri, imageView, options);
	}

	/** displayImage(uri, imageView, options, listener) */
	public void a(String uri, ImageView imageView, DisplayOptions options, ImageLoadingListener listener) {
		displayImage(uri, imageView, options, listener);
	}

	/** loadImage(uri, options, listener): the bitmap goes to the listener, not to a view */
	public void a(String uri, DisplayOptions options, ImageLoadingListener listener) {
		loadImage(uri, options, listener);
	}

	/** isInited */
	public boolean b() {
		return unwrap().isInited();
	}

	/** getMemoryCache; null while the real loader is not configured. */
	public MemoryCache c() {
		return b() ? unwrap().getMemoryCache() : null;
	}

	/** clearMemoryCache (called from the screens' onDestroy); does nothing before configuration. */
	public void d() {
		if (b()) {
			unwrap().clearMemoryCache();
		}
	}
}
