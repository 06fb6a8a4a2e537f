/*
 * Serializable trade record holding a brand, an availability flag, the seller address, a service
 * number, a year, a licence plate and a drive type. All values are stored unchanged, and every
 * field except brand has a getter.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;

public class TradeInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String brand;
	/**
	 * A primitive boolean read through isAvailableFlag; it is false until it is set.
	 */
	private boolean availableFlag;
	private String sellerAddress;
	private String serviceNumber;
	/**
	 * Year is kept as a string, so no range or format is checked.
	 */
	private String year;
	/**
	 * Plate text is stored exactly as given, with no normalisation.
	 */
	private String licensePlate;
	private String drive;

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public boolean isAvailableFlag() {
		return availableFlag;
	}

	public void setAvailableFlag(boolean availableFlag) {
		this.availableFlag = availableFlag;
	}

	public void setSellerAddress(String sellerAddress) {
		this.sellerAddress = sellerAddress;
	}

	public void setServiceNumber(String serviceNumber) {
		this.serviceNumber = serviceNumber;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public void setLicensePlate(String licensePlate) {
		this.licensePlate = licensePlate;
	}

	public void setDrive(String drive) {
		this.drive = drive;
	}

	public String getSellerAddress() {
		return sellerAddress;
	}

	public String getServiceNumber() {
		return serviceNumber;
	}

	public String getYear() {
		return year;
	}

	public String getLicensePlate() {
		return licensePlate;
	}

	public String getDrive() {
		return drive;
	}
}
