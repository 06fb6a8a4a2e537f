/*
 * Serializable pair of a token string and a trade id string with plain accessors; both stay null
 * until set.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;

public class ContactInfo2 implements Serializable {

	private static final long serialVersionUID = 1L;

	private String token;
	private String tradeId;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getTradeId() {
		return tradeId;
	}

	public void setTradeId(String tradeId) {
		this.tradeId = tradeId;
	}
}
