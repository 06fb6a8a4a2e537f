/*
 * Serializable pair of an app id and an app secret. Both are strings that are stored and returned
 * unchanged, and both are null until set.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;

public class AuthInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String appId;
	private String appSecret;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppSecret() {
		return appSecret;
	}

	public void setAppSecret(String appSecret) {
		this.appSecret = appSecret;
	}
}
