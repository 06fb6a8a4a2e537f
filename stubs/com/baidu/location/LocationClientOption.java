package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK (not served by any registry): the options a
 * {@link LocationClient} is started with.
 */
public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy, Battery_Saving, Device_Sensors
	}

	LocationMode locationMode = LocationMode.Hight_Accuracy;
	boolean openGps;
	String coorType = "gcj02";
	int scanSpan;
	boolean isNeedAddress;

	public void setLocationMode(LocationMode mode) {
		this.locationMode = mode;
	}

	public LocationMode getLocationMode() {
		return locationMode;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public boolean isOpenGps() {
		return openGps;
	}

	/** "gcj02" (default), "bd09ll" or "bd09". */
	public void setCoorType(String coorType) {
		if (coorType != null) {
			this.coorType = coorType.toLowerCase();
		}
	}

	public String getCoorType() {
		return coorType;
	}

	/** Interval between fixes in ms; below 1000 the client reports once per start(). */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public int getScanSpan() {
		return scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	public boolean isNeedAddress() {
		return isNeedAddress;
	}
}
