/*
 * Serializable holder for one service's market price, price, sku id and count, each kept as a
 * string so the values are stored without any numeric parsing or validation. productId can be read
 * but has no setter here.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;

public class ServiceInfoEntity implements Serializable {

	/**
	 * Fixed at 1 so that serialized copies stay compatible while the field layout stays the same.
	 */
	private static final long serialVersionUID = 1L;

	private String marketPrice;
	private String price;
	private String skuId;
	private String count;
	private String productId;

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getProductId() {
		return productId;
	}
}
