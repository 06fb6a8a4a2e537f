/*
 * Serializable label/value pair exposing only getters; nothing in this class assigns either field.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;

public class KeyValue2 implements Serializable {

	private static final long serialVersionUID = 1L;

	private String label;
	private String value;

	public String getLabel() {
		return label;
	}

	public String getValue() {
		return value;
	}
}
