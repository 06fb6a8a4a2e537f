package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK (not served by any registry): one position fix.
 * Province and city are only filled when the client's option asked for an address.
 */
public class BDLocation {

	/** Location type of a fix produced by the network locator in the real SDK. */
	public static final int TypeNetWorkLocation = 161;

	private double latitude;
	private double longitude;
	private float radius;
	private String province;
	private String city;
	private String coorType;
	private String time;
	private int locType = TypeNetWorkLocation;

	public BDLocation() {
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public float getRadius() {
		return radius;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCoorType() {
		return coorType;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getLocType() {
		return locType;
	}

	public void setLocType(int locType) {
		this.locType = locType;
	}

	@Override
	public String toString() {
		return "BDLocation[" + latitude + "," + longitude + " r=" + radius + " " + coorType
				+ " " + province + " " + city + "]";
	}
}
