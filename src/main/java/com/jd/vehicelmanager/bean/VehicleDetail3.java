/*
 * A serializable holder of twelve values about a shop visit or review. Eight fields can only be
 * written through methods and the last four can only be read; no field has both a getter and a
 * setter.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;

public class VehicleDetail3 implements Serializable {

	private static final long serialVersionUID = 1L;

	private String content;
	/**
	 * The int fields environment, service and skill default to 0 when never set.
	 */
	private int environment;
	private String image;
	private String shopId;
	private int service;
	private int skill;
	private String time;
	private String pin;
	/**
	 * fuelType, phone, owner and grade have getters only, so these methods never fill them.
	 */
	private String fuelType;
	private String phone;
	private String owner;
	private String grade;

	public void setContent(String content) {
		this.content = content;
	}

	public void setEnvironment(int environment) {
		this.environment = environment;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public void setService(int service) {
		this.service = service;
	}

	public void setSkill(int skill) {
		this.skill = skill;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public String getFuelType() {
		return fuelType;
	}

	public String getPhone() {
		return phone;
	}

	public String getOwner() {
		return owner;
	}

	public String getGrade() {
		return grade;
	}
}
