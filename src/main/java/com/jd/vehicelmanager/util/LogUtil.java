package com.jd.vehicelmanager.util;

/**
 * Short-named debug log, same switch as {@link Logger}.
 */
public class LogUtil {

	public static void d(String tag, String msg) {
		Logger.debug(tag, msg);
	}
}
