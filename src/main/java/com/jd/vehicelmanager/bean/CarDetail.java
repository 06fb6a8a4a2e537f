/*
 * Serializable contact and address record holding an id, a location text, a name, a mobile and a
 * phone number, plus province, city, county and town ids. The four region ids can be set but have
 * no getter here. Like id, they default to 0 when never set.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;

public class CarDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String where;
	private String name;
	private String mobile;
	private String phone;
	private int provinceId;
	private int cityId;
	private int countyId;
	private int townId;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setWhere(String where) {
		this.where = where;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public void setCountyId(int countyId) {
		this.countyId = countyId;
	}

	public void setTownId(int townId) {
		this.townId = townId;
	}

	public String getWhere() {
		return where;
	}

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getPhone() {
		return phone;
	}
}
