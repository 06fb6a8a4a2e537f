/*
 * A serializable description of a city for violation lookups, with its id, names, province and two
 * int lengths for frame and engine numbers. The ints read 0 when unset. The name field has a
 * getter but no setter.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;

public class ViolationCity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String cityId;
	private String cityName;
	/**
	 * With engineNumLength, a plain int count that this class never checks; 0 means it was never
	 * set.
	 */
	private int frameNumLength;
	private int engineNumLength;
	private String provinceName;
	private String name;

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public int getFrameNumLength() {
		return frameNumLength;
	}

	public void setFrameNumLength(int frameNumLength) {
		this.frameNumLength = frameNumLength;
	}

	public int getEngineNumLength() {
		return engineNumLength;
	}

	public void setEngineNumLength(int engineNumLength) {
		this.engineNumLength = engineNumLength;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	/**
	 * No setter writes name, so these methods always leave it null.
	 */
	public String getName() {
		return name;
	}
}
