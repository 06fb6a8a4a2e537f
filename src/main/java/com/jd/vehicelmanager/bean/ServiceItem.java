/*
 * Serializable description of one service item: its category id and name, item id and name,
 * picture and price URLs, plus a numeric price and a separate display name. Screens fill it
 * through its setters and read back the name, category, picture and price.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;

public class ServiceItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String accyCatId;
	private String itemName;
	private String itemId;
	private String pictureUrl;
	private String priceUrl;
	private String catName;
	/**
	 * Unlike the other fields, this is a primitive long, so an item whose price is never set reads
	 * as 0 rather than null.
	 */
	private long price;
	/**
	 * Kept apart from itemName: setName and setItemName write different fields, so each getter
	 * returns only what its own setter stored.
	 */
	private String name;

	public void setAccyCatId(String accyCatId) {
		this.accyCatId = accyCatId;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public void setPriceUrl(String priceUrl) {
		this.priceUrl = priceUrl;
	}

	public void setCatName(String catName) {
		this.catName = catName;
	}

	public String getItemName() {
		return itemName;
	}

	public String getCatName() {
		return catName;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public long getPrice() {
		return price;
	}

	public void setPrice(long price) {
		this.price = price;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
