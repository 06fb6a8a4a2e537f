/*
 * A serializable holder for ten vehicle description values: registration date, owner name, colour,
 * code, series, model, name, engine number, brand and seat count. Each field has one getter and
 * one setter that store and return the value unchanged, with no parsing or checks.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;

public class VehicleDetail2 implements Serializable {

	/**
	 * Java serialization compares this value when reading an object back, so changing it makes
	 * instances stored under the old value unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Kept as text; nothing here parses or checks it as a date.
	 */
	private String registerDate;
	private String ownerName;
	private String color;
	private String code;
	private String series;
	private String model;
	private String name;
	private String engineNo;
	private String brand;
	/**
	 * A primitive, so it reads 0 until set and an unset count cannot be told from a real 0.
	 */
	private int seatCount;

	public String getRegisterDate() {
		return registerDate;
	}

	public void setRegisterDate(String registerDate) {
		this.registerDate = registerDate;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getSeries() {
		return series;
	}

	public void setSeries(String series) {
		this.series = series;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEngineNo() {
		return engineNo;
	}

	public void setEngineNo(String engineNo) {
		this.engineNo = engineNo;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public int getSeatCount() {
		return seatCount;
	}

	public void setSeatCount(int seatCount) {
		this.seatCount = seatCount;
	}
}
