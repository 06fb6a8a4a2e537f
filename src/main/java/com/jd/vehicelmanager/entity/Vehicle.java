/*
 * Plain serializable holder for one vehicle: eight string fields with getters and setters, with no
 * validation. Any field may be null, and numeric values such as mileage and state are held as
 * text.
 */
package com.jd.vehicelmanager.entity;

import java.io.Serializable;

/** A saved vehicle as stored in the local vehicle database and shown on the main page. */
public class Vehicle implements Serializable {

	/**
	 * A fixed value keeps serialized instances compatible as long as it is left unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private String brandName;
	private String modelName;
	private String seriesName;
	/**
	 * Text, not a number; null when no mileage is known.
	 */
	private String mileage;
	private String buyTime;
	private String imageUrl;
	/**
	 * Also text; callers compare it as a string rather than as a number.
	 */
	private String state;
	private String modelId;

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public String getSeriesName() {
		return seriesName;
	}

	public void setSeriesName(String seriesName) {
		this.seriesName = seriesName;
	}

	public String getMileage() {
		return mileage;
	}

	public void setMileage(String mileage) {
		this.mileage = mileage;
	}

	public String getBuyTime() {
		return buyTime;
	}

	public void setBuyTime(String buyTime) {
		this.buyTime = buyTime;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getModelId() {
		return modelId;
	}

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}
}
