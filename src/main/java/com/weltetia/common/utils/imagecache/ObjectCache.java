/*
 * Process-wide map from string key to JsonData, with every method synchronized on the class; no
 * method here removes entries, and putEntry replaces any earlier value for the same key.
 */
package com.weltetia.common.utils.imagecache;

import com.weltetia.common.utils.JsonData;

import java.util.HashMap;

public class ObjectCache {
	protected static HashMap<String, JsonData> entries = new HashMap<String, JsonData>();
	
	public synchronized static boolean contains(Object key) {
		return entries.containsKey(key);
	}
    public synchronized static JsonData getEntry(String key) {
        return entries.get(key);
    }
    public synchronized static void putEntry(String key, JsonData value) {
        entries.put(key, value);
    }
}
