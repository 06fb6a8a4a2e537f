/*
 * One appointment day held as four strings: week, day, month and year. They are stored exactly as
 * given, with no parsing or range check, so any date formatting is up to the code that reads them.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;

public class AppointmentDate implements Serializable {

	private static final long serialVersionUID = 1L;

	private String week;
	private String day;
	private String year;
	private String month;

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}
}
