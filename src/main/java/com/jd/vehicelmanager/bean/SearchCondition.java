/*
 * Serializable search request carrying the GPS flag, query and special types, sort, page index,
 * location, module, category id and sku id. pageIndex is the only field this class can change;
 * every other field has just a getter.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;

public class SearchCondition implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean gps;
	private String queryType;
	private String specialType;
	private String sort;
	/**
	 * pageIndex starts at 0 on a new instance, and setPageIndex is its only writer in this class.
	 */
	private int pageIndex;
	private String location;
	private String module;
	/**
	 * catId is primitive, so an unset category reads as 0, not null.
	 */
	private long catId;
	private String skuId;

	public boolean isGps() {
		return gps;
	}

	public String getQueryType() {
		return queryType;
	}

	public String getSpecialType() {
		return specialType;
	}

	public String getSort() {
		return sort;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public String getLocation() {
		return location;
	}

	public String getModule() {
		return module;
	}

	public long getCatId() {
		return catId;
	}

	public String getSkuId() {
		return skuId;
	}
}
