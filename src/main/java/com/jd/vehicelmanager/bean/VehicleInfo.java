/*
 * A serializable holder for four text identifiers of a vehicle: number type, plate, engine number
 * and frame number. Getters and setters pass the strings through unchanged.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;

public class VehicleInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String vNumType;
	private String vPlateNum;
	private String vEngineNum;
	private String vFrameNum;

	/**
	 * The accessor capitalises the leading v (getVNumType), so tools that derive property names
	 * from accessors see VNumType rather than the field name vNumType.
	 */
	public String getVNumType() {
		return vNumType;
	}

	public void setVNumType(String vNumType) {
		this.vNumType = vNumType;
	}

	public String getVPlateNum() {
		return vPlateNum;
	}

	public void setVPlateNum(String vPlateNum) {
		this.vPlateNum = vPlateNum;
	}

	public String getVEngineNum() {
		return vEngineNum;
	}

	public void setVEngineNum(String vEngineNum) {
		this.vEngineNum = vEngineNum;
	}

	public String getVFrameNum() {
		return vFrameNum;
	}

	public void setVFrameNum(String vFrameNum) {
		this.vFrameNum = vFrameNum;
	}
}
