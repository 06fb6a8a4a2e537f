package com.jd.vehicelmanager.bean;

import java.io.Serializable;

public class ViolationCity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String engineNo;
	private String plateNumber;
	private int mileage;
	private int year;
	private String color;
	private String name;

	public String getEngineNo() {
		return engineNo;
	}

	public void setEngineNo(String engineNo) {
		this.engineNo = engineNo;
	}

	public String getPlateNumber() {
		return plateNumber;
	}

	public void setPlateNumber(String plateNumber) {
		this.plateNumber = plateNumber;
	}

	public int getMileage() {
		return mileage;
	}

	public int getYear() {
		return year;
	}

	public String getColor() {
		return color;
	}

	public String getName() {
		return name;
	}
}
