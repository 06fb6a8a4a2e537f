package com.jd.vehicelmanager.util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.jd.vehicelmanager.bean.AppointmentDate;

/**
 * Dates offered for an appointment.
 */
public class DateUtil {

	/** Days that can be booked, starting today. */
	public static final int APPOINTMENT_DAYS = 7;

	private static final String[] WEEK_NAMES = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	/** Today and the following days: week name, day of month, year and month (1-12). */
	public static List<AppointmentDate> buildDateList() {
		List<AppointmentDate> list = new ArrayList<AppointmentDate>();
		Calendar calendar = Calendar.getInstance();
		for (int i = 0; i < APPOINTMENT_DAYS; i++) {
			AppointmentDate date = new AppointmentDate();
			date.setWeek(WEEK_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
			date.setDay(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
			date.setYear(String.valueOf(calendar.get(Calendar.YEAR)));
			date.setMonth(String.valueOf(calendar.get(Calendar.MONTH) + 1));
			list.add(date);
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		return list;
	}
}
