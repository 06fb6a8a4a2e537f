package com.umeng.socialize.utils;

import android.util.Log;

/**
 * Stand-in for the Umeng social share SDK 6.x (not served by any registry; the short names are the obfuscated ones the app calls): the SDK's log helper; c(tag, msg) is a debug line.
 */
public class f {

	private f() {
	}

	public static void c(String tag, String msg) {
		Log.d(tag, msg == null ? "null" : msg);
	}
}
