package com.weltetia.cloud.jdpush.log;

import android.util.Log;

/**
 * The push client's log: messages go to logcat under the caller's tag; debug ones only while debugEnabled.
 */
public class PushLog {

	public static boolean debugEnabled = false;

	public static void debug(String tag, String msg) {
		if (debugEnabled) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void d(String tag, String msg) {
		debug(tag, msg);
	}

	public static void log(String tag, String msg) {
		debug(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		error(tag, msg);
	}
}
