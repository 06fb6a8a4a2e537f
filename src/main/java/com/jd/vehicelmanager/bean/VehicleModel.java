/*
 * A serializable description of one saved vehicle: model, brand and series names and ids, logo,
 * purchase and last-maintenance data, and the same four identifiers as VehicleInfo. Every field is
 * stored and returned unchanged, with no conversion between types. Most fields have a getter and a
 * setter; mileage can only be read.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;

public class VehicleModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String modelId;
	private String modelName;
	private String brandName;
	private String seriesName;
	/**
	 * Series ids are long here but modelId is text, so callers compare the two kinds of id in
	 * different ways.
	 */
	private long seriesId;
	private String logoUrl;
	/**
	 * Dates are kept as plain strings; nothing here parses them.
	 */
	private String dateBuy;
	/**
	 * A long, so it reads 0 until set.
	 */
	private long preMaintainMileage;
	private String preMaintainDate;
	private String vNumType;
	private String vPlateNum;
	private String vEngineNum;
	private String vFrameNum;
	/**
	 * A flag held as text rather than a boolean; this class gives its values no meaning.
	 */
	private String logoIsCircle;
	/**
	 * Like id, an int that reads 0 when never set.
	 */
	private int defaultDis;
	private int id;
	/**
	 * Another long id, separate from seriesId.
	 */
	private long seriesYearId;
	private String vYear;
	/**
	 * Has no setter, so these methods never change it; getMileage returns whatever the field
	 * holds, null by default.
	 */
	private String mileage;
	private String name;

	public String getModelId() {
		return modelId;
	}

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getSeriesName() {
		return seriesName;
	}

	public void setSeriesName(String seriesName) {
		this.seriesName = seriesName;
	}

	public long getSeriesId() {
		return seriesId;
	}

	public void setSeriesId(long seriesId) {
		this.seriesId = seriesId;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getDateBuy() {
		return dateBuy;
	}

	public void setDateBuy(String dateBuy) {
		this.dateBuy = dateBuy;
	}

	public long getPreMaintainMileage() {
		return preMaintainMileage;
	}

	public void setPreMaintainMileage(long preMaintainMileage) {
		this.preMaintainMileage = preMaintainMileage;
	}

	public String getPreMaintainDate() {
		return preMaintainDate;
	}

	public void setPreMaintainDate(String preMaintainDate) {
		this.preMaintainDate = preMaintainDate;
	}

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

	public String getLogoIsCircle() {
		return logoIsCircle;
	}

	public void setLogoIsCircle(String logoIsCircle) {
		this.logoIsCircle = logoIsCircle;
	}

	public int getDefaultDis() {
		return defaultDis;
	}

	public void setDefaultDis(int defaultDis) {
		this.defaultDis = defaultDis;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getSeriesYearId() {
		return seriesYearId;
	}

	public void setSeriesYearId(long seriesYearId) {
		this.seriesYearId = seriesYearId;
	}

	public String getVYear() {
		return vYear;
	}

	public void setVYear(String vYear) {
		this.vYear = vYear;
	}

	public String getMileage() {
		return mileage;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The car's model id (getModelId). */
	public String getCarModelId() {
		// Both accessors return the one modelId field, so setModelId changes what both of them
		// return.
		return modelId;
	}
}
