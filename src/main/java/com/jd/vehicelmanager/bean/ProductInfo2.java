/*
 * Serializable product or service item filled through setters and read through getters. Several
 * accessors share a field: setSkuId and setRecommendSku both store skuId, and setJdPrice and
 * setSalePrice both store jdPrice. getMaintainName reads catTypeName and getCatalogId reads catId.
 * For a shared field, whichever setter runs last decides what the getter returns. Prices and stock
 * are kept as strings, not numbers.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;

public class ProductInfo2 implements Serializable {

	private static final long serialVersionUID = 1L;

	private String barcode;
	private String tag;
	private boolean featured;
	private String imageUrl;
	/**
	 * price, jdPrice and marketPrice are three distinct string prices; getPrice, getJdPrice and
	 * getMarketPrice each return only their own field, with no fallback to another.
	 */
	private String price;
	private String jdPrice;
	private String remark;
	/**
	 * brand, category, size, material, origin, stock and detailUrl have setters but no getters in
	 * this class.
	 */
	private String brand;
	private String name;
	private String category;
	private String marketPrice;
	private String size;
	private String material;
	private String origin;
	private String stock;
	private String detailUrl;
	private String summary;
	private String skuId;
	/**
	 * selected, featured, canNotBuy and enabled all start false on a new instance.
	 */
	private boolean selected;
	private String alias;
	/**
	 * catId is a primitive long, so getCatalogId reports 0 when it was never set.
	 */
	private long catId;
	private String dealerId;
	private String status;
	private String catTypeName;
	private String dealerName;
	private String productId;
	/**
	 * canNotBuy and enabled are separate flags; setting one never updates the other.
	 */
	private boolean canNotBuy;
	private String catType;
	private String itemModel;
	private String praise;
	private String workTime;
	private String itemType;
	private boolean enabled;

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public boolean isFeatured() {
		return featured;
	}

	public void setFeatured(boolean featured) {
		this.featured = featured;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setJdPrice(String jdPrice) {
		this.jdPrice = jdPrice;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setMaterial(String material) {
		this.material = material;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getSkuId() {
		return skuId;
	}

	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public void setCatId(long catId) {
		this.catId = catId;
	}

	public void setDealerId(String dealerId) {
		this.dealerId = dealerId;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setCatTypeName(String catTypeName) {
		this.catTypeName = catTypeName;
	}

	public void setDealerName(String dealerName) {
		this.dealerName = dealerName;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	/**
	 * Writes the same skuId field as setSkuId, so only the later call counts: setSkuId("1")
	 * followed by setRecommendSku("2") makes getSkuId return "2".
	 */
	public void setRecommendSku(String recommendSku) {
		this.skuId = recommendSku;
	}

	public void setCanNotBuy(boolean canNotBuy) {
		this.canNotBuy = canNotBuy;
	}

	/** The sale price (getJdPrice). */
	public void setSalePrice(String salePrice) {
		// A later setJdPrice call overwrites the value stored here, and the reverse also holds.
		this.jdPrice = salePrice;
	}

	public void setCatType(String catType) {
		this.catType = catType;
	}

	public void setItemModel(String itemModel) {
		this.itemModel = itemModel;
	}

	public void setPraise(String praise) {
		this.praise = praise;
	}

	public void setWorkTime(String workTime) {
		this.workTime = workTime;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	/**
	 * Returns catTypeName as stored by setCatTypeName, and null until that setter runs.
	 */
	public String getMaintainName() {
		return catTypeName;
	}

	public String getJdPrice() {
		return jdPrice;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Reads the value stored by setCatId under a different name.
	 */
	public long getCatalogId() {
		return catId;
	}
}
