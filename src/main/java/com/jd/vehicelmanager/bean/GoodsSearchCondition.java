/*
 * Collects a goods search's parameters: paging, sorting, keyword, brand, category, ids for car
 * model, dealer and city, and several filter strings. Most members are plain accessors, but some
 * setters convert or overlap. setPageIndex(String) parses text, setCategory(int) stores a decimal
 * string, setAccyCatId(Integer) maps null to 0, and setBrandName writes both brandName and brand.
 * getKeyword falls back to channel, and getSort returns sortDirection.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;

public class GoodsSearchCondition implements Serializable {

	private static final long serialVersionUID = 1L;

	private int pageIndex;
	private String source;
	private int orderType;
	private String area;
	private String keyword;
	private String brand;
	private String version;
	private String category;
	private int accyCatId;
	private int carModelId;
	private int orderIndex;
	private String price;
	private String queryProperties;
	private String filter;
	/**
	 * token, cityId, area and filterParams have getters but no setters here, so they keep their
	 * defaults unless filled by deserialization.
	 */
	private String token;
	/**
	 * pageSize, updateTime, brandName, brandId, language, cataId, modelId, sortType and pageNo
	 * have setters but no getters in this class.
	 */
	private int pageSize;
	private long updateTime;
	private String channel;
	private String brandName;
	private long brandId;
	private String language;
	private int cataId;
	private int modelId;
	/**
	 * Separate from sortDirection; getSort reads only sortDirection.
	 */
	private int sortType;
	private int sortDirection;
	private long dealerId;
	private long cityId;
	private String sortField;
	private String filterParams;
	private int pageNo;

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(String pageIndex) {
		// Integer.parseInt throws NumberFormatException for null or non-numeric text such as "1a";
		// "3" stores 3.
		this.pageIndex = Integer.parseInt(pageIndex);
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	public String getArea() {
		return area;
	}

	/** The search words; GoodsListActivity sets them as the channel (the tyre specs). */
	public String getKeyword() {
		// Any non-null keyword wins and only a null keyword falls back to channel; for example,
		// with keyword null and channel "abc", the result is "abc".
		return keyword != null ? keyword : channel;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setCategory(int category) {
		// Stores the decimal text, so setCategory(12) makes getCategory return "12".
		this.category = String.valueOf(category);
	}

	public int getAccyCatId() {
		return accyCatId;
	}

	public void setAccyCatId(Integer accyCatId) {
		// Null maps to 0, so an unset boxed id and an explicit 0 look the same through
		// getAccyCatId.
		this.accyCatId = accyCatId == null ? 0 : accyCatId;
	}

	public void setAccyCatId(int accyCatId) {
		this.accyCatId = accyCatId;
	}

	public int getCarModelId() {
		return carModelId;
	}

	public void setCarModelId(int carModelId) {
		this.carModelId = carModelId;
	}

	public int getOrderIndex() {
		return orderIndex;
	}

	public void setOrderIndex(int orderIndex) {
		this.orderIndex = orderIndex;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getQueryProperties() {
		return queryProperties;
	}

	public String getFilter() {
		return filter;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	public String getToken() {
		return token;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	/** The accessory filter's brand choice: the brand the list asks for (as setBrand). */
	public void setBrandName(String brandName) {
		this.brandName = brandName;
		// Also overwrites brand, so a later setBrand changes what getBrand returns while brandName
		// keeps its value.
		this.brand = brandName;
	}

	public void setBrandId(long brandId) {
		this.brandId = brandId;
	}

	/** The filters' brand (dealer) choice: the dealer id the list asks for. */
	public void setDealerId(long dealerId) {
		this.dealerId = dealerId;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setCataId(int cataId) {
		this.cataId = cataId;
	}

	public void setModelId(int modelId) {
		this.modelId = modelId;
	}

	public void setSortType(int sortType) {
		this.sortType = sortType;
	}

	public void setSortDirection(int sortDirection) {
		this.sortDirection = sortDirection;
	}

	public long getDealerId() {
		return dealerId;
	}

	public long getCityId() {
		return cityId;
	}

	public String getSortField() {
		return sortField;
	}

	public void setSortField(String sortField) {
		this.sortField = sortField;
	}

	public String getFilterParams() {
		return filterParams;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	/** The sort direction (set with setSortDirection; 1 = descending). */
	public int getSort() {
		return sortDirection;
	}

	/** The query-properties filter string, e.g. "{id:value}". */
	public void setQueryProperties(String queryProperties) {
		this.queryProperties = queryProperties;
	}
}
