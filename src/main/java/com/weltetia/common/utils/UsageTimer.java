/*
 * Shared static start and end timestamps in milliseconds, plus a tracking flag; elapsed whole
 * seconds come from the two timestamps.
 */
package com.weltetia.common.utils;

public class UsageTimer {

	public static final String USER_TIME_KEY = "user_time";

	public static final String CHANGED_TIME_KEY = "changed_time";

	public static long startTime;
	public static long endTime;
	public static boolean tracking;
	
	/**
	 * 返回 endTime 与 startTime 之间的秒数，不为负
	 */
	public static long getDurationSeconds() {
		// Integer division truncates: 2500 ms gives 2, and 999 ms gives 0.
		long num = (endTime - startTime)/1000;
		if (num > 0) {
			return (endTime - startTime)/1000;
		}
		return 0;
	}
}
