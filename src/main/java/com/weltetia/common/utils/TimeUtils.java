package com.weltetia.common.utils;

/**
 * Time helpers.
 */
public class TimeUtils {

	/** Now, in ms since 1970. */
	public static long currentTime() {
		return System.currentTimeMillis();
	}
}
