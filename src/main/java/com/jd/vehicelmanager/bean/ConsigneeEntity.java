/*
 * Describes a delivery address: the recipient's name and mobile, the address text, region ids and
 * names from province down to town, a default flag and a connection-display flag. Numeric ids are
 * held as ints or a long but handed out as strings by getProvinceId, getCityId, getAreaId,
 * getTownId and getAddressId, while getId returns the raw long. Several getters read one field:
 * getName and getUserName both read userName, and getPhone reads mobile.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;

public class ConsigneeEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String addressDetail;
	private String where;
	private String mobile;
	/**
	 * Written by both setName and setUserName; whichever runs last wins.
	 */
	private String userName;
	private String address;
	private long id;
	private boolean defaultFirst;
	private int idProvince;
	private int idCity;
	private int idArea;
	private int townId;
	private String provinceName;
	private String cityName;
	private String countyName;
	private String townName;
	/**
	 * Defaults to 0; the class declares only a getter for it.
	 */
	private int showConnectionFlag;

	public String getAddressDetail() {
		return addressDetail;
	}

	public void setAddressDetail(String addressDetail) {
		this.addressDetail = addressDetail;
	}

	/**
	 * String.valueOf on an int never gives null: an unset town yields "0", and setTownId(1234)
	 * then getTownId() yields "1234"; the other id getters work the same way.
	 */
	public String getTownId() {
		return String.valueOf(townId);
	}

	public String getWhere() {
		return where;
	}

	public void setWhere(String where) {
		this.where = where;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getProvinceId() {
		return String.valueOf(idProvince);
	}

	public String getCityId() {
		return String.valueOf(idCity);
	}

	public String getAreaId() {
		return String.valueOf(idArea);
	}

	public String getName() {
		return userName;
	}

	public void setName(String userName) {
		this.userName = userName;
	}

	public String getAddressId() {
		return String.valueOf(id);
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public boolean isDefaultFirst() {
		return defaultFirst;
	}

	public void setDefaultFirst(boolean defaultFirst) {
		this.defaultFirst = defaultFirst;
	}

	public void setIdProvince(int idProvince) {
		this.idProvince = idProvince;
	}

	public void setIdCity(int idCity) {
		this.idCity = idCity;
	}

	public void setIdArea(int idArea) {
		this.idArea = idArea;
	}

	public void setTownId(int townId) {
		this.townId = townId;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCountyName() {
		return countyName;
	}

	public void setCountyName(String countyName) {
		this.countyName = countyName;
	}

	public String getTownName() {
		return townName;
	}

	public void setTownName(String townName) {
		this.townName = townName;
	}

	public String getPhone() {
		return mobile;
	}

	public int getShowConnectionFlag() {
		return showConnectionFlag;
	}

	/**
	 * Read only by hasPayPassword and false by default, since no setter is declared here.
	 */
	private boolean payPassword;

	/** Whether the account has a payment password set. */
	public boolean hasPayPassword() {
		return payPassword;
	}
}
