/*
 * Serializable pair of a content string and a long timestamp, each stored and returned as given.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;

public class TimedContent implements Serializable {

	private static final long serialVersionUID = 1L;

	private String content;
	/**
	 * A primitive long, so an unset timestamp reads 0.
	 */
	private long timestamp;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
