/*
 * Compares a date string with the day before a reference date, both parsed with one pattern.
 */
package com.weltetia.common.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * @description: 时间格式工具
 */
public class DateUtil {
	/**
	 * 比较 dateStr1 与 dateStr2 前一天的日期：
	 * 
	 * @param pattern
	 *            格式，为空时，默认为yyyy-MM-dd
	 * @param dateStr2
	 *            为空时，默认为今天
	 * @return dateStr1 晚于该日期返回1；早于返回-1；相等返回0
	 */
	public static int compareDates(String dateStr1, String pattern,
			String dateStr2) throws Exception {
		if (TextUtils.isEmpty(pattern)) {
			pattern = "yyyy-MM-dd";
		}
		SimpleDateFormat df = new SimpleDateFormat(pattern);
		Date date1 = df.parse(dateStr1);
		Date date2 = null;
		Calendar calendar = null;
		// An empty reference means the current moment.
		if (TextUtils.isEmpty(dateStr2)) {
			calendar = Calendar.getInstance();
		} else {
			date2 = df.parse(dateStr2);
			calendar = Calendar.getInstance();
			calendar.setTime(date2);
		}
		// Both branches step the calendar back one day. Formatting and reparsing then drops any
		// fields the pattern lacks, so with the default pattern the result is the previous day at
		// midnight.
		date2 = getYesterday(calendar, df);
		// Date.compareTo gives a negative, zero or positive result.
		return date1.compareTo(date2);
	}

	private static Date getYesterday(Calendar calendar, SimpleDateFormat df)
			throws Exception {
		calendar.add(Calendar.DATE, -1);
		return df.parse(df.format(calendar.getTime()));
	}
}
