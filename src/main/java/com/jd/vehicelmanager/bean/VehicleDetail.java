/*
 * Serializable vehicle record with twenty-two text fields, each set and read through its own plain
 * accessor pair. The fields cover the VIN, brand, model, year, colour, grade, code, type and
 * label, plus the owner and phone, the address parts, an image and an icon, a status, a remark, an
 * extra value, and the creation and update times. No field is derived from another or validated,
 * so each getter returns exactly what its setter last stored, or null before any set.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;

public class VehicleDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Stored as given: no length or character check is made, and the value may be null.
	 */
	private String vin;
	private String extra;
	private String brand;
	/**
	 * The year is text, so values such as "2015" are not parsed or range-checked.
	 */
	private String year;
	private String owner;
	private String phone;
	private String remark;
	/**
	 * Free-form status text; this class does not limit which values it may take.
	 */
	private String status;
	/**
	 * Creation and update times are strings, so their format is set by whoever fills them and the
	 * class does no ordering or comparison.
	 */
	private String createTime;
	private String type;
	private String updateTime;
	private String image;
	private String grade;
	private String code;
	private String model;
	private String color;
	/**
	 * The address is kept apart from province, city and district, which are stored separately, and
	 * none of them is built from the others.
	 */
	private String address;
	private String city;
	private String province;
	private String district;
	private String label;
	private String icon;

	public void setVin(String vin) {
		this.vin = vin;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getVin() {
		return vin;
	}

	public String getExtra() {
		return extra;
	}

	public String getBrand() {
		return brand;
	}

	public String getYear() {
		return year;
	}

	public String getOwner() {
		return owner;
	}

	public String getPhone() {
		return phone;
	}

	public String getRemark() {
		return remark;
	}

	public String getStatus() {
		return status;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getType() {
		return type;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public String getImage() {
		return image;
	}

	public String getGrade() {
		return grade;
	}

	public String getCode() {
		return code;
	}

	public String getModel() {
		return model;
	}

	public String getColor() {
		return color;
	}

	public String getAddress() {
		return address;
	}

	public String getCity() {
		return city;
	}

	public String getProvince() {
		return province;
	}

	public String getDistrict() {
		return district;
	}

	public String getLabel() {
		return label;
	}

	public String getIcon() {
		return icon;
	}
}
