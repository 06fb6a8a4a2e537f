/*
 * Wraps one private SharedPreferences file, opened once in the constructor; each getter returns
 * the value stored under the key, or the given default when the key is absent.
 */
package com.jd.vehicelmanager.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads values from one named SharedPreferences file.
 */
public class SharedPreferencesUtil {

	private final SharedPreferences prefs;

	public SharedPreferencesUtil(Context context, String name) {
		this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public int getInt(String key, int defValue) {
		return prefs.getInt(key, defValue);
	}
}
