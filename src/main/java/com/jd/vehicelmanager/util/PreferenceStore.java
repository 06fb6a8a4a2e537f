/*
 * Reads and writes strings in one private SharedPreferences file named by the caller.
 */
package com.jd.vehicelmanager.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in one named SharedPreferences file.
 */
public class PreferenceStore {

	private final SharedPreferences prefs;

	public PreferenceStore(Context context, String name) {
		this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public void putString(String key, String value) {
		// commit() writes at once and blocks until the write is done; its success flag is not
		// returned.
		prefs.edit().putString(key, value).commit();
	}
}
