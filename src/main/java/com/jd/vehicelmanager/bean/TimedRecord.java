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

	/** A dealer's id is the record's id (the service list fills its brand filter with dealers). */
	public void setDealerId(long dealerId) {
		this.dealerId = dealerId;
		setCreatedAt(dealerId);
	}

	/** A dealer's alias is the record's title. */
	public void setAlias(String alias) {
		this.alias = alias;
		this.title = alias;
	}

	/** The record's name, shown by the filter grids: its title. */
	public String getName() {
		return title;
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

	/** A filter value's id is the record's id (createdAt), its name the title and its property's id the duration. */
	public void setValueId(long valueId) {
		this.valueId = valueId;
		this.createdAt = valueId;
	}

	public void setValueName(String valueName) {
		this.valueName = valueName;
		this.title = valueName;
	}

	public void setPropertyId(long propertyId) {
		this.propertyId = propertyId;
		this.duration = propertyId;
	}

	public void setHasData(boolean hasData) {
		this.hasData = hasData;
	}
}
