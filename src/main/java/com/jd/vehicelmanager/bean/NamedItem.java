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
		String a = code == null ? "" : code;
		String b = other.code == null ? "" : other.code;
		try {
			return Long.valueOf(a).compareTo(Long.valueOf(b));
		} catch (NumberFormatException e) {
			return a.compareTo(b);
		}
	}
}
