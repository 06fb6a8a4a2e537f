/*
 * Groups a combo's name with product lists (primary, secondary and a SKU list) and a list of
 * CarOrder parts, each stored as given.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;
import java.util.List;

public class ItemCatalog implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Also returned by getSubServices, so setPrimaryItems changes what both getters return; the
	 * list is not copied.
	 */
	private List<ProductInfo2> primaryItems;
	private List<CarOrder> recommendParts;
	private List<ProductInfo2> secondaryItems;
	private String name;
	/**
	 * Independent of primaryItems and secondaryItems; each list is null until its setter runs.
	 */
	private List<ProductInfo2> skuList;

	public List<ProductInfo2> getPrimaryItems() {
		return primaryItems;
	}

	public void setPrimaryItems(List<ProductInfo2> primaryItems) {
		this.primaryItems = primaryItems;
	}

	public void setRecommendParts(List<CarOrder> recommendParts) {
		this.recommendParts = recommendParts;
	}

	public List<ProductInfo2> getSecondaryItems() {
		return secondaryItems;
	}

	public void setSecondaryItems(List<ProductInfo2> secondaryItems) {
		this.secondaryItems = secondaryItems;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<ProductInfo2> getSkuList() {
		return skuList;
	}

	public void setSkuList(List<ProductInfo2> skuList) {
		this.skuList = skuList;
	}

	/** The parts of the combo. */
	public List<CarOrder> getRecommendParts() {
		return recommendParts;
	}

	/** The services of the combo (its primary items). */
	public List<ProductInfo2> getSubServices() {
		return primaryItems;
	}
}
