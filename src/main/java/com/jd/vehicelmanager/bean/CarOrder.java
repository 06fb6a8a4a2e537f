/*
 * Serializable order or cart line holding ware, price, store, owner and car fields. Several
 * setters convert their input. setRemark and setStatus parse trimmed text into ints, which getCat2
 * and getCat3 turn back into strings. setId(long) and setPrice(long) store decimal text.
 * setSkuId(Long) maps null to 0. setImgUrl writes the same field as setImageUrl, which getUrl also
 * returns.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;
import java.util.List;

public class CarOrder implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Plain public flags that callers read and write directly; both start false.
	 */
	public boolean selected;
	public boolean visible;
	private long wareId;
	private String name;
	private String price;
	private String imageUrl;
	private String marketPrice;
	private String storeName;
	private String id;
	private String phone;
	private String extra;
	private long time;
	private long productId;
	private String productName;
	private String promotionPrice;
	private String code;
	private String num;
	private String brandName;
	private String brandId;
	private List<PageParams> prices;
	private int remark;
	private int status;
	private String keyword;
	private String quantity;
	private String owner;
	private String area;
	private String color;
	private String model;
	private String size;
	private String maintainName;
	private String jdPrice;
	private String wareName;
	private long skuId;
	private long catalogId;
	private String seats;
	private int itemType;
	private long targetId;

	public long getWareId() {
		return wareId;
	}

	public void setWareId(long wareId) {
		this.wareId = wareId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * setPrice(25L) stores "25", and getPrice returns that text, not a number.
	 */
	public void setPrice(long price) {
		this.price = String.valueOf(price);
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * setId(1001L) stores "1001"; getId returns whichever text was set last.
	 */
	public void setId(long id) {
		this.id = String.valueOf(id);
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setProductId(long productId) {
		this.productId = productId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setPromotionPrice(String promotionPrice) {
		this.promotionPrice = promotionPrice;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	/** The ware's image path, the same value as getImageUrl. */
	public String getUrl() {
		return imageUrl;
	}

	public String getBrandName() {
		return brandName;
	}

	public String getBrandId() {
		return brandId;
	}

	public List<PageParams> getPrices() {
		return prices;
	}

	public int getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		// Null or blank text maps to 0, and other text is trimmed and parsed: " 12 " gives 12.
		// Text such as "12a" throws NumberFormatException and leaves the old value.
		this.remark = remark == null || remark.trim().length() == 0 ? 0 : Integer.parseInt(remark.trim());
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(String status) {
		// Follows the same rule as setRemark: " 3" gives 3 and null gives 0.
		this.status = status == null || status.trim().length() == 0 ? 0 : Integer.parseInt(status.trim());
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getMaintainName() {
		return maintainName;
	}

	public String getJdPrice() {
		return jdPrice;
	}

	public void setJdPrice(String jdPrice) {
		this.jdPrice = jdPrice;
	}

	public void setWareName(String wareName) {
		this.wareName = wareName;
	}

	/** The product's search words and second and third categories (getRemark, getStatus). */
	public String getKeyword() {
		return keyword;
	}

	public String getCat2() {
		// setRemark("7") makes this "7". An unset remark and a blank one both give "0", so a
		// reader cannot tell them apart.
		return String.valueOf(remark);
	}

	public String getCat3() {
		// Reads status, so it follows setStatus: null or blank input gives "0".
		return String.valueOf(status);
	}

	public long getSkuId() {
		return skuId;
	}

	public void setSkuId(long skuId) {
		this.skuId = skuId;
	}

	public void setSkuId(Long skuId) {
		// A null Long is stored as 0, the same as never set, instead of failing while unboxing.
		this.skuId = skuId == null ? 0 : skuId;
	}

	/** The brands, their ids and the price ranges of the search. */
	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public void setPrices(List<PageParams> prices) {
		this.prices = prices;
	}

	public long getCatalogId() {
		return catalogId;
	}

	public String getSeats() {
		return seats;
	}

	/** Same slot as setImageUrl. */
	public void setImgUrl(String imgUrl) {
		// Shares the imageUrl field with setImageUrl, so getImageUrl and getUrl return whichever
		// of the two was called last.
		this.imageUrl = imgUrl;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public void setTargetId(long targetId) {
		this.targetId = targetId;
	}
}
