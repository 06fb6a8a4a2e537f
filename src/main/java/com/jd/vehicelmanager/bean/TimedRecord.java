package com.jd.vehicelmanager.bean;

import java.io.Serializable;

public class TimedRecord implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long catId;
	private String itemName;
	private String title;
	private long createdAt;
	private long dealerId;
	private String alias;
	private String name;
	private boolean finished;
	private long duration;
	private long valueId;
	private String valueName;
	private long propertyId;
	private boolean hasData;

	/** A category's id is the record's id (SellerFragment fills the stores tab's filter with them). */
	public void setCatId(Long catId) {
		this.catId = catId;
		setCreatedAt(catId);
	}

	/** A category's name is the record's title. */
	public void setItemName(String itemName) {
		this.itemName = itemName;
		this.title = itemName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(Long createdAt) {
		this.createdAt = createdAt == null ? 0 : createdAt;
	}

	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}

	public void setDealerId(long dealerId) {
		this.dealerId = dealerId;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getName() {
		return name;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setValueId(long valueId) {
		this.valueId = valueId;
	}

	public void setValueName(String valueName) {
		this.valueName = valueName;
	}

	public void setPropertyId(long propertyId) {
		this.propertyId = propertyId;
	}

	public void setHasData(boolean hasData) {
		this.hasData = hasData;
	}
}
