package com.jd.vehicelmanager.bean;


/**
 * The user's location / chosen city. The city name is the location's name (setName, setCityName,
 * getName, getCity and getCityName are one value); the city code is the city id.
 */
public class ChargingStation extends LocationInfo {

	private static final long serialVersionUID = 1L;

	private Integer cityId;
	private Integer areaId;
	private String areaName;

	/** The province, set as the address. */
	public String getProvince() {
		return getAddress();
	}

	public String getCity() {
		return getName();
	}

	public Integer getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return getName();
	}

	public void setCityName(String cityName) {
		setName(cityName);
	}

	public Integer getAreaId() {
		return areaId;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	public void setAreaId(Integer areaId) {
		this.areaId = areaId;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	/** Same as {@link #getLatitude()}. */
	public double getLat() {
		return getLatitude();
	}

	/** Same as {@link #getLongitude()}. */
	public double getLng() {
		return getLongitude();
	}
}
