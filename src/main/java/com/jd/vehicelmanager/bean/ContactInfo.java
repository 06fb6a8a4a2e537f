/*
 * Serializable label and value pair of strings, each read and written through a plain getter and
 * setter with no checks.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;

public class ContactInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String label;
	private String value;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
