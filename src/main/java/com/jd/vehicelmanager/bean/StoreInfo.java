/*
 * Serializable holder for a message string and two URLs; only the message has a setter, while the
 * password-recovery URL and the plain URL are read-only.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;

public class StoreInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String message;
	private String findPasswordUrl;
	private String url;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getFindPasswordUrl() {
		return findPasswordUrl;
	}

	public String getUrl() {
		return url;
	}
}
