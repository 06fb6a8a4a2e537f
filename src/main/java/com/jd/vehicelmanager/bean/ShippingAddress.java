/*
 * Serializable shipping address: zip, province, city, district, street, contact name and phone as
 * strings, plus a long timestamp. Its two setTimestamp overloads let callers pass either a
 * primitive or a boxed value.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;

public class ShippingAddress implements Serializable {

	private static final long serialVersionUID = 1L;

	private String zip;
	/**
	 * Primitive long, so a missing value is stored as 0 and never as null.
	 */
	private long timestamp;
	private String province;
	private String city;
	private String district;
	private String street;
	private String contactName;
	private String phone;

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * Java picks this overload for a Long argument and the primitive one for a long. Here null
	 * becomes 0 instead of throwing during unboxing, so setTimestamp((Long) null) leaves
	 * getTimestamp() at 0, and a Long of 1500 gives 1500.
	 */
	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp == null ? 0 : timestamp;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
