/*
 * Process-wide map from string key to Bitmap, with every method synchronized on the class.
 * clearAll recycles each stored bitmap before emptying the map, so bitmaps handed out earlier must
 * not be drawn afterwards.
 */
package com.weltetia.common.utils.imagecache;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Iterator;

public class BitmapCache {
	protected static HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
	
	synchronized public static void clearAll() {
		Iterator<String> it = bitmaps.keySet().iterator();
		while (it.hasNext()) {
			Bitmap bitmap = bitmaps.get(it.next());
			if (bitmap != null) {
				if (bitmap != null) {
					bitmap.recycle();
				}
			}
		}
		bitmaps.clear();
	}
	public synchronized static boolean contains(Object key) {
		return bitmaps.containsKey(key);
	}
    public synchronized static Bitmap getBitmap(Object key) {
        return bitmaps.get(key);
    }
    /**
     * Returns the bitmap it replaced; that one is not recycled.
     */
    public synchronized static Bitmap putBitmap(String key, Bitmap value) {
    	
        return bitmaps.put(key, value);
    }
}
