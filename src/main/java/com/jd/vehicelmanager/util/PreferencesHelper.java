/*
 * Reads and writes strings, ints and booleans in one private SharedPreferences file; instances
 * made with the same name share that file.
 */
package com.jd.vehicelmanager.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named SharedPreferences file; every put is committed at once.
 */
public class PreferencesHelper {

	private final SharedPreferences prefs;

	public PreferencesHelper(Context context, String name) {
		this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public void putString(String key, String value) {
		// commit() blocks until the write is done, and its result is dropped.
		prefs.edit().putString(key, value).commit();
	}

	/**
	 * A key stored with another type makes SharedPreferences throw ClassCastException rather than
	 * return the default.
	 */
	public int getInt(String key, int defValue) {
		return prefs.getInt(key, defValue);
	}

	public void putInt(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}
}
