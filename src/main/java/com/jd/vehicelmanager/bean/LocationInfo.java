/*
 * Serializable named place with a longitude, latitude and address, each read and written through
 * its own getter and setter.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;

public class LocationInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	/**
	 * Coordinates are primitive doubles, so an instance whose position was never set reports 0.0
	 * for both rather than null.
	 */
	private double longitude;
	private double latitude;
	private String address;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
