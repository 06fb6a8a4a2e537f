/*
 * String key and value exposed only through getters; the class declares no setters or constructor
 * arguments.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;

public class KeyValue implements Serializable {

	private static final long serialVersionUID = 1L;

	private String value;
	private String key;

	public String getValue() {
		return value;
	}

	public String getKey() {
		return key;
	}
}
