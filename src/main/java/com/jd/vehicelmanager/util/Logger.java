package com.jd.vehicelmanager.util;

import android.util.Log;

import com.jd.vehicelmanager.VehicelConfig;

/**
 * Log output of the app. Debug, info and plain log lines are written only in debug builds
 * (VehicelConfig.DEBUG); errors are always written.
 */
public class Logger {

	public static void debug(String tag, String msg) {
		if (VehicelConfig.DEBUG) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void info(String tag, String msg) {
		if (VehicelConfig.DEBUG) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void log(String tag, String msg) {
		if (VehicelConfig.DEBUG) {
			Log.v(tag, String.valueOf(msg));
		}
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
