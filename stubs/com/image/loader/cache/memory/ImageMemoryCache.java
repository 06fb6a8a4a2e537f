// Part of the renamed Universal-Image-Loader copy: a bitmap memory cache (the role of UIL's LruMemoryCache), keyed by any object.
package com.image.loader.cache.memory;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Least-recently-used bitmap cache limited by size in bytes. The size is the given percentage of the
 * app's memory class (guess from the caller's value 30). UIL's own LruMemoryCache takes only String
 * keys, the app's keys are objects, so this one is built on android.util.LruCache. Like UIL's, put
 * throws NullPointerException for a null key or bitmap.
 */
public class ImageMemoryCache {

	private final LruCache<Object, Bitmap> cache;

	public ImageMemoryCache(Context context, int percentOfMemoryClass) {
		int memoryClassMb = 16;
		ActivityManager am = context == null ? null
				: (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am != null && am.getMemoryClass() > 0) {
			memoryClassMb = am.getMemoryClass();
		}
		int maxBytes = (int) Math.max(1L, (long) memoryClassMb * 1024L * 1024L * percentOfMemoryClass / 100L);
		cache = new LruCache<Object, Bitmap>(maxBytes) {
			@Override
			protected int sizeOf(Object key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	public Bitmap get(Object key) {
		if (key == null) {
			return null;
		}
		return cache.get(key);
	}

	public void put(Object key, Bitmap bitmap) {
		cache.put(key, bitmap);
	}

	public void clear() {
		cache.evictAll();
	}
}
