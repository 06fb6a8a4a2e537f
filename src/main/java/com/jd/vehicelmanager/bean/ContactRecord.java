/*
 * Serializable record with a long id, a name, an image URL, and price and market price strings.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;

public class ContactRecord implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String name;
	private String imageUrl;
	/**
	 * Prices are kept as strings exactly as set; no parsing or formatting happens here.
	 */
	private String price;
	/**
	 * No setter is declared, so an instance filled through this class's setters keeps null here.
	 */
	private String marketPrice;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	// A search result: SearchResultFragment sets its price and picture, GoodsAdapter2 shows them.

	public void setPrice(String price) {
		this.price = price;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getPrice() {
		return price;
	}

	public String getMarketPrice() {
		return marketPrice;
	}
}
