/*
 * Holds a bank card's bank name, short card number and bank number as strings that are only
 * exposed through getters; this class declares no setters.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;

public class CardInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String bankName;
	private String cardNoShort;
	private String bankNo;

	public String getBankName() {
		return bankName;
	}

	public String getCardNoShort() {
		return cardNoShort;
	}

	public String getBankNo() {
		return bankNo;
	}
}
