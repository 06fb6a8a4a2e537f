/*
 * A serializable pairing of one ShopItem with a list of CarInfo entries. Several differently named
 * accessors share these two fields: three setters write the store, and five setters and four
 * getters read or replace the one services list.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;
import java.util.List;

public class VirtualServiceDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * setShopItem, setStoreInfo and setStore all assign this field, and getStore reads it, so the
	 * last call wins whatever name it used.
	 */
	private ShopItem store;
	/**
	 * Every list accessor reads or replaces this one reference; the list is stored as given, so a
	 * caller's later edits to it show through every getter.
	 */
	private List<CarInfo> services;

	public List<CarInfo> getCarInfoList() {
		return services;
	}

	public void setCarInfoList(List<CarInfo> services) {
		this.services = services;
	}

	public void setShopItem(ShopItem store) {
		this.store = store;
	}

	public void setStoreInfo(ShopItem store) {
		this.store = store;
	}

	public List<CarInfo> getServiceList() {
		return services;
	}

	public void setServiceList(List<CarInfo> services) {
		this.services = services;
	}

	public void setCarInfos(List<CarInfo> services) {
		this.services = services;
	}

	public ShopItem getStore() {
		return store;
	}

	public void setStore(ShopItem store) {
		this.store = store;
	}

	public void setServices(List<CarInfo> services) {
		this.services = services;
	}

	public void setServiceItems(List<CarInfo> services) {
		this.services = services;
	}

	public List<CarInfo> getServices() {
		return services;
	}

	public List<CarInfo> getProductList() {
		return services;
	}
}
