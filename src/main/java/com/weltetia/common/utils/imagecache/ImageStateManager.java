/*
 * Keeps a load state per image key, while the bitmaps live in one shared ImageMemoryCache that is
 * created on first use. Two maps are kept in step: getState creates one ImageState per key, and
 * the reverse map lets that state find its own key when it stores or reads its bitmap. The static
 * methods synchronize on the class; ImageState reads and writes its own field without that lock.
 */
package com.weltetia.common.utils.imagecache;

import android.graphics.Bitmap;

import com.image.loader.cache.memory.ImageMemoryCache;
import com.weltetia.common.MyApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 为每一个ImageKey(大小图等)记录加载状态，图片本身存放在内存缓存中。一旦图片存入缓存，该类中对应的state从
 * EMPTY 变成LOADED；若缓存中的图片已不存在，getState会将state重新置为EMPTY。若需重新加载，可调用reset手动设置为EMPTY。
 */

public class ImageStateManager {
	public static final int STATE_EMPTY = 0;
	public static final int STATE_LOADING = 1;
	public static final int STATE_FAILED = 2;
	public static final int STATE_LOADED = 3;

	/**
	 * Looked up with ImageKey.equals, so distinct ImageKey objects with equal fields share one
	 * state.
	 */
	private static final Map<ImageKey, ImageState> stateByKey = new HashMap<ImageKey, ImageState>();
	/**
	 * ImageState keeps identity equality, so a lookup here needs the very instance getState handed
	 * out.
	 */
	private static final Map<ImageState, ImageKey> keyByState = new HashMap<ImageState, ImageKey>();
	private static ImageMemoryCache lruCache;

	public static synchronized ImageMemoryCache getCache() {
		if (lruCache == null) {
			lruCache = new ImageMemoryCache(MyApplication.getInstance(), 30);
		}

		return lruCache;
	}

	/**
	 * Creates and registers a state on first request, so it never returns null.
	 */
	public static synchronized ImageState getState(ImageKey key) {
		ImageState state = stateByKey.get(key);
		if (state == null) {
			state = new ImageState();
			stateByKey.put(key, state);
			keyByState.put(state, key);
		}

		return state;
	}
	
	public static synchronized ImageKey getKey(ImageState state){
		return keyByState.get(state);
	}
	
	/**
	 * An unknown key removes nothing from either map. Once its key is removed, a state's getBitmap
	 * returns null.
	 */
	public static synchronized void removeState(ImageKey key){
		ImageState removed = stateByKey.remove(key);
		keyByState.remove(removed);
	}

	public static class ImageKey {

		private String url;

		private int width;

		private int height;

		private int density;

		private String tag;
		private Map<String, Object> extras;

		private boolean memoryCacheEnabled = true;

		private boolean diskCacheEnabled = false;

		private int flags;

		private String label;

		public ImageKey(String url) {
			this.url = url;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public int getWidth() {
			return width;
		}

		public void setWidth(int width) {
			this.width = width;
		}

		public int getHeight() {
			return height;
		}

		public void setHeight(int height) {
			this.height = height;
		}

		public int getDensity() {
			return density;
		}

		public void setDensity(int density) {
			this.density = density;
		}

		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		public boolean isMemoryCacheEnabled() {
			return memoryCacheEnabled;
		}

		public void setMemoryCacheEnabled(boolean memoryCacheEnabled) {
			this.memoryCacheEnabled = memoryCacheEnabled;
		}

		public boolean isDiskCacheEnabled() {
			return diskCacheEnabled;
		}

		public void setDiskCacheEnabled(boolean diskCacheEnabled) {
			this.diskCacheEnabled = diskCacheEnabled;
		}

		public Object getExtra(String name) {
			if (extras == null) {
				return null;
			}

			return extras.get(name);
		}

		public void putExtra(String name, Object object) {
			if (extras == null) {
				extras = new HashMap<String, Object>();
			}

			extras.put(name, object);
		}

		/**
		 * Uses memoryCacheEnabled, tag, height, flags, density, url and width, the same fields
		 * equals compares. Keys differing only in diskCacheEnabled, label or extras are therefore
		 * equal. Changing a hashed field on a key already in stateByKey stops lookups from finding
		 * it.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			// 1231 and 1237 are the values Boolean.hashCode gives for true and false.
			result = prime * result + ((memoryCacheEnabled) ? 1231 : 1237);
			result = prime * result + ((tag == null) ? 0 : tag.hashCode());
			result = prime * result + height;
			result = prime * result + flags;
			result = prime * result + density;
			result = prime * result + ((url == null) ? 0 : url.hashCode());
			result = prime * result + width;
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			// Comparing classes means an instance of a subclass is never equal to a plain
			// ImageKey.
			if (getClass() != obj.getClass())
				return false;
			ImageKey other = (ImageKey) obj;
			if (memoryCacheEnabled != other.memoryCacheEnabled)
				return false;
			if (tag == null) {
				if (other.tag != null)
					return false;
			} else if (!tag.equals(other.tag))
				return false;
			if (height != other.height)
				return false;
			if (flags != other.flags)
				return false;
			if (density != other.density)
				return false;
			if (url == null) {
				if (other.url != null)
					return false;
			} else if (!url.equals(other.url))
				return false;
			if (width != other.width)
				return false;
			return true;
		}

		public int getFlags() {
			return flags;
		}

		public void setFlags(int flags) {
			this.flags = flags;
		}

	}

	/**
	 * Holds only the state number; the bitmap is fetched from the cache through the key registered
	 * for this instance.
	 */
	public static class ImageState {
		private int state = STATE_EMPTY;

		public void startLoading() {
			state = STATE_LOADING;
		}

		public void markFailed() {
			state = STATE_FAILED;
		}

		/**
		 * The state becomes LOADED only after the put returns, and the put relies on getKey(this),
		 * so this state must have come from getState.
		 */
		public void storeBitmap(Bitmap bitmap) {
			try {
				getCache().put(getKey(this), bitmap);
				state = STATE_LOADED;
			} catch (NullPointerException e) { // 对于bitmap为null情况，将state设置为failed
				markFailed();
			}
		}

		public void reset() {
			state = STATE_EMPTY;
		}

		/**
		 * @return the state
		 */
		public int getState() {
			if (state == STATE_LOADED && getBitmap() == null) {
				state = STATE_EMPTY;
			}
			return state;
		}

		/**
		 * @return the bitmap
		 */
		public Bitmap getBitmap() {
			// Null when the state was never registered or has been removed, as well as when the
			// cache no longer holds the bitmap.
			ImageKey key = getKey(this);
			if (key != null) {
				return getCache().get(key);
			}
			return null;

		}

		@Override
		public String toString() {
			// Calls getBitmap, so printing a state takes the class lock and does a cache lookup.
			return "ImageState [bitmap=" + getBitmap() + ", mState=" + state
					+ "]";
		}
		
		
	}
}
