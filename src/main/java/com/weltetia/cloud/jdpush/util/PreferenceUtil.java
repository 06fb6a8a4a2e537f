/*
 * Wraps one private SharedPreferences file named msg_push behind static typed getters and setters,
 * plus a plain in-memory string slot. The preferences object comes from the first Context passed
 * in and is reused for every later call, whatever Context those calls pass. Writes use commit, so
 * each put finishes its write before returning.
 */
package com.weltetia.cloud.jdpush.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {
	private static String PREFS_NAME = "msg_push";
	
	private static SharedPreferences prefs = null;
	
	/**
	 * Not persisted; RegistIdHelper checks it before reading the stored id and updates it on save
	 * and clear.
	 */
	private static String cachedValue = null;

	public static void setCachedValue(String value) {
		cachedValue = value;
	}

	public static String getCachedValue() {
		return cachedValue;
	}

	private synchronized static SharedPreferences getPreferences(Context ctx) {
		// Lazy creation is synchronized so concurrent first calls share one instance.
		if (prefs == null) {
			prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		}
		return prefs;
	}

	public static void putString(Context ctx, String key, String value) {
		try {
			// Failures in putString and putLong are printed and swallowed, whereas putInt,
			// putFloat and putBoolean let exceptions reach the caller.
			getPreferences(ctx).edit().putString(key, value).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getString(Context ctx, String key, String def) {
		SharedPreferences prefs = getPreferences(ctx);
		if (prefs != null) {
			return prefs.getString(key, def);
		} else {
			return def;
		}
	}

	public static void putLong(Context ctx, String key, long value) {
		try {
			getPreferences(ctx).edit().putLong(key, value).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static long getLong(Context ctx, String key, long def) {
		SharedPreferences prefs = getPreferences(ctx);
		if (prefs != null) {
			return prefs.getLong(key, def);
		} else {
			return def;
		}
	}

	public static void putInt(Context ctx, String key, int value) {
		getPreferences(ctx).edit().putInt(key, value).commit();
	}

	public static int getInt(Context ctx, String key, int def) {
		SharedPreferences prefs = getPreferences(ctx);
		if (prefs != null) {
			return prefs.getInt(key, def);
		} else {
			return def;
		}
	}

	public static void putFloat(Context ctx, String key, float value) {
		getPreferences(ctx).edit().putFloat(key, value).commit();
	}

	/**
	 * The default is an int widened to float, so def 3 returns 3.0f when the key is absent.
	 */
	public static float getFloat(Context ctx, String key, int def) {
		SharedPreferences prefs = getPreferences(ctx);
		if (prefs != null) {
			return prefs.getFloat(key, def);
		} else {
			return def;
		}
	}

	public static void putBoolean(Context ctx, String key, boolean value) {
		getPreferences(ctx).edit().putBoolean(key, value).commit();
	}

	public static boolean getBoolean(Context ctx, String key, boolean def) {
		SharedPreferences prefs = getPreferences(ctx);
		if (prefs != null) {
			return prefs.getBoolean(key, def);
		} else {
			return def;
		}
	}
}
