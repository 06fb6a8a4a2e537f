package com.jd.vehicelmanager.bean;

import java.io.Serializable;

/**
 * A city of the traffic-violation city list (trafficViolation qt1). The picker hands it back to the query screen as
 * the ViolationCity it reads: id, name, engine/frame number lengths and province.
 */
public class Vehicle extends ViolationCity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String cityId;
	private String cityName;
	private String parentId;
	private String provinceName;
	private int engineNumLength;
	private int frameNumLength;
	private String support;
	private String firstLetter;

	public String getCityName() {
		return cityName;
	}

	public String getCityId() {
		return cityId;
	}

	public int getEngineNumLength() {
		return engineNumLength;
	}

	public int getFrameNumLength() {
		return frameNumLength;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public void setEngineNumLength(int engineNumLength) {
		this.engineNumLength = engineNumLength;
	}

	public void setFrameNumLength(int frameNumLength) {
		this.frameNumLength = frameNumLength;
	}

	public void setSupport(String support) {
		this.support = support;
	}

	public String getFirstLetter() {
		return firstLetter;
	}

	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}

	public String getGroupName() {
		return provinceName;
	}
}
