/*
 * Serializable name/code item whose natural order follows its code, so lists of it can be sorted
 * with Collections.sort or kept in a sorted set.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;

public class NamedItem implements Serializable, Comparable<NamedItem> {

	private static final long serialVersionUID = 1L;

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	private String code;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/** Orders by code, numerically when both codes are numbers. */
	@Override
	public int compareTo(NamedItem other) {
		// A null code counts as the empty string, which parseCode turns into null, so it sorts
		// after every numeric code and first among the non-numeric ones.
		String a = code == null ? "" : code;
		String b = other.code == null ? "" : other.code;
		Long x = parseCode(a);
		Long y = parseCode(b);
		// Numeric codes compare by value, e.g. "9" before "10". Any numeric code sorts before a
		// non-numeric one, and two non-numeric codes compare as plain strings, so "10" comes
		// before "A" and "A" before "B".
		if (x != null && y != null) {
			return x.compareTo(y);
		}
		if (x != null) {
			return -1;
		}
		if (y != null) {
			return 1;
		}
		return a.compareTo(b);
	}

	/**
	 * Returns null instead of throwing for empty, non-numeric or out-of-range text such as "" or
	 * "A1", so callers test for null.
	 */
	private static Long parseCode(String s) {
		try {
			return Long.valueOf(s);
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
