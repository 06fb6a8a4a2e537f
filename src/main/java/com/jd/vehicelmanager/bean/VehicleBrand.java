/*
 * Serializable car brand entry: a display type, a logo URL, the brand name, an index letter, a
 * numeric brand id and a logo-shape marker. getName and getBrandName return the same field.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;

public class VehicleBrand implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Public, and also written by setType, so code may set it either way; it defaults to 0.
	 */
	public int type;
	private String logoUrl;
	private String brandName;
	private String letter;
	private long brandId;
	/**
	 * A string rather than a boolean, so its meaning depends on the text that the caller stores.
	 */
	private String logoIsCircle;

	public String getLetter() {
		return letter;
	}

	/**
	 * Returns brandName, the same value as getBrandName.
	 */
	public String getName() {
		return brandName;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}

	public long getBrandId() {
		return brandId;
	}

	public void setBrandId(long brandId) {
		this.brandId = brandId;
	}

	public String getLogoIsCircle() {
		return logoIsCircle;
	}

	public void setLogoIsCircle(String logoIsCircle) {
		this.logoIsCircle = logoIsCircle;
	}

	public void setType(int type) {
		this.type = type;
	}
}
