/*
 * Serializable key/value pair whose value can be both set and read, while its key can only be set.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;

public class KeyValuePair implements Serializable {

	private static final long serialVersionUID = 1L;

	private String value;
	private String key;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
