/*
 * Serializable holder of a street, zip code, province, city and code. Nothing in the class assigns
 * the fields, so each getter returns null until an instance is filled some other way, such as Java
 * deserialization.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;

public class Address implements Serializable {

	private static final long serialVersionUID = 1L;

	private String street;
	private String zipCode;
	private String province;
	private String code;
	private String city;

	public String getStreet() {
		return street;
	}

	public String getZipCode() {
		return zipCode;
	}

	public String getProvince() {
		return province;
	}

	public String getCode() {
		return code;
	}

	public String getCity() {
		return city;
	}
}
