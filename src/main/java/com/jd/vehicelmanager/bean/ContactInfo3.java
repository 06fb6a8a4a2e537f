/*
 * Serializable contact record: a name, phone and email, a postal address split into province,
 * city, street and zip, and a longitude.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;

public class ContactInfo3 implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept as text with no numeric conversion here, and the class has no matching latitude field.
	 */
	private String longitude;
	private String city;
	private String name;
	private String phone;
	private String email;
	/**
	 * Held as a string, so leading zeros in a postal code survive.
	 */
	private String zip;
	private String street;
	private String province;

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}
}
