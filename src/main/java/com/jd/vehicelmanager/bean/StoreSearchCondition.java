package com.jd.vehicelmanager.bean;

import java.io.Serializable;

public class StoreSearchCondition implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Lists start at the first page (SellerActivity's first list is built from a new condition). */
	private int pageIndex = 1;
	private int sort;
	private long cataId;
	private String region;
	private int areaId;
	private String queryType;
	private int specialType;
	private ChargingStation location;
	private String module;
	private String skuId;
	private int pageSize;
	private boolean gps;
	private String brand;
	private String keyword;

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(Integer sort) {
		this.sort = sort == null ? 0 : sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public long getCataId() {
		return cataId;
	}

	public void setCataId(long cataId) {
		this.cataId = cataId;
	}

	public void setCataId(int cataId) {
		this.cataId = cataId;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public int getAreaId() {
		return areaId;
	}

	public boolean getIsGps() {
		return gps;
	}

	public boolean isGps() {
		return gps;
	}

	public String getQueryType() {
		return queryType;
	}

	public void setQueryType(String queryType) {
		this.queryType = queryType;
	}

	public int getSpecialType() {
		return specialType;
	}

	public void setSpecialType(int specialType) {
		this.specialType = specialType;
	}

	public ChargingStation getLocation() {
		return location;
	}

	public void setLocation(ChargingStation location) {
		this.location = location;
	}

	public String getModule() {
		return module;
	}

	/** The category (getCataId). */
	public long getCatId() {
		return cataId;
	}

	public String getSkuId() {
		return skuId;
	}

	/** The callers (SellerActivity, ServiceFilterView's CityClickListener) pass the chosen area's id here; it is read as getAreaId. */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
		this.areaId = pageSize;
	}

	public void setGps(boolean gps) {
		this.gps = gps;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	/** StoreListActivity searches the stores of one sku with it: it is the skuId the list sends. */
	public void setKeyword(String keyword) {
		this.keyword = keyword;
		this.skuId = keyword;
	}
}
