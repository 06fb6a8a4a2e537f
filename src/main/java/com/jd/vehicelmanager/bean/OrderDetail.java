/*
 * Serializable order detail that groups car order lines, a shop and a service sub-category.
 * Several accessors are aliases for one field: getCarOrders, getLines, setCarOrders, setLines and
 * setWareList all read or replace carOrders, and getShop, getHeader, getShopInfo, setShop and
 * setHeader share shop. A write through any alias is therefore seen by every reader of that field.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;
import java.util.List;

public class OrderDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<CarOrder> carOrders;
	private ShopItem shop;
	private CatSubType catSubType;

	public List<CarOrder> getCarOrders() {
		return carOrders;
	}

	public void setCarOrders(List<CarOrder> carOrders) {
		this.carOrders = carOrders;
	}

	public List<CarOrder> getLines() {
		return carOrders;
	}

	public void setLines(List<CarOrder> carOrders) {
		this.carOrders = carOrders;
	}

	public ShopItem getShop() {
		return shop;
	}

	public void setShop(ShopItem shop) {
		this.shop = shop;
	}

	/**
	 * Returns null until catSubType is assigned, since this class declares no setter for it.
	 */
	public CatSubType getCatSubType() {
		return catSubType;
	}

	public ShopItem getHeader() {
		return shop;
	}

	public void setHeader(ShopItem shop) {
		this.shop = shop;
	}

	public ShopItem getShopInfo() {
		return shop;
	}

	public void setWareList(List<CarOrder> carOrders) {
		this.carOrders = carOrders;
	}

	/** Service sub-category the goods are bought for, sent as sCatSubType with the order. */
	public static class CatSubType implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * Only getters are declared for these nested fields, so the ids start at 0 and the strings
		 * at null on a new instance.
		 */
		private long itemId;
		private String skuId;
		private long catId;
		private String catName;

		public long getItemId() {
			return itemId;
		}

		public String getSkuId() {
			return skuId;
		}

		public long getCatId() {
			return catId;
		}

		public String getCatName() {
			return catName;
		}
	}
}
