/*
 * Serializable configuration entry: a string key and value with an enabled flag and a long
 * timestamp.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;

public class ConfigItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean enabled;
	private String value;
	/**
	 * Stored exactly as given, with no unit conversion, and 0 until setTimestamp is called.
	 */
	private long timestamp;
	private String key;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
