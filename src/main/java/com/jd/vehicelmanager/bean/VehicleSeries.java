/*
 * A serializable record of one vehicle series: its long id, brand and series names, and a company
 * name. The company name can be set but has no getter.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;

public class VehicleSeries implements Serializable {

	private static final long serialVersionUID = 1L;

	private long seriesId;
	private String corpName;
	private String brandName;
	private String seriesName;

	public long getSeriesId() {
		return seriesId;
	}

	public void setSeriesId(long seriesId) {
		this.seriesId = seriesId;
	}

	/**
	 * Write-only: nothing in this class returns corpName.
	 */
	public void setCorpName(String corpName) {
		this.corpName = corpName;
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
}
