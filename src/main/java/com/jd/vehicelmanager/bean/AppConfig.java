/*
 * Serializable pair of two rule texts, one local and one other. Each is a plain string with a
 * getter and setter and is null until set.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;

public class AppConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	private String localRule;
	private String otherRule;

	public String getLocalRule() {
		return localRule;
	}

	public void setLocalRule(String localRule) {
		this.localRule = localRule;
	}

	public String getOtherRule() {
		return otherRule;
	}

	public void setOtherRule(String otherRule) {
		this.otherRule = otherRule;
	}
}
