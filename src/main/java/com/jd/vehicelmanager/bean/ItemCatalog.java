package com.jd.vehicelmanager.bean;

import java.io.Serializable;
import java.util.List;

public class ItemCatalog implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<ProductInfo2> primaryItems;
	private List<CarOrder> labels;
	private List<ProductInfo2> secondaryItems;
	private String name;
	private List<ProductInfo2> skuList;

	public List<ProductInfo2> getPrimaryItems() {
		return primaryItems;
	}

	public void setPrimaryItems(List<ProductInfo2> primaryItems) {
		this.primaryItems = primaryItems;
	}

	public List<CarOrder> getLabels() {
		return labels;
	}

	public void setLabels(List<CarOrder> labels) {
		this.labels = labels;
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

	/** The parts of the combo (its labels). */
	public List<CarOrder> getRecommendParts() {
		return labels;
	}

	/** The services of the combo (its primary items). */
	public List<ProductInfo2> getSubServices() {
		return primaryItems;
	}
}
