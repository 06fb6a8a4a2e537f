package com.jd.vehicelmanager.bean;

import java.io.Serializable;

public class ContactInfo2 implements Serializable {

	private static final long serialVersionUID = 1L;

	private String zip;
	private String phone;

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
