/*
 * Serializable store record that only exposes setters: location, boutique flag, shop id, name,
 * address, telephone, map, praise, image, goods-receiving flag, driving distance, both prices,
 * item id, region codes and category type. Prices are kept here as their own string fields. The
 * region codes and the category type are boxed, so a null passed in is kept as null.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;

public class StoreEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private double latitude;
	private double longitude;
	/**
	 * A plain int with no getter in this class; it defaults to 0.
	 */
	private int flag2;
	private int shopId;
	private String name;
	private String address;
	private String telephone;
	private String maps;
	private float praise;
	private String image;
	private String receiverGoods;
	private String drivingDis;
	/**
	 * Price and market price are strings, stored without any numeric conversion.
	 */
	private String price;
	private String marketPrice;
	private long itemId;
	/**
	 * Boxed Longs accept and keep null, so an absent province, city or area code is stored as null
	 * and not as 0.
	 */
	private Long provinceCode;
	private Long cityCode;
	private Long areaCode;
	/**
	 * Kept as a boxed Integer, so setCatType(null) stores null here instead of substituting 0.
	 */
	private Integer catType;

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setFlag2(int flag2) {
		this.flag2 = flag2;
	}

	public void setShopId(int shopId) {
		this.shopId = shopId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setMaps(String maps) {
		this.maps = maps;
	}

	public void setPraise(float praise) {
		this.praise = praise;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setReceiverGoods(String receiverGoods) {
		this.receiverGoods = receiverGoods;
	}

	public void setDrivingDis(String drivingDis) {
		this.drivingDis = drivingDis;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public void setItemId(long itemId) {
		this.itemId = itemId;
	}

	public void setProvinceCode(Long provinceCode) {
		this.provinceCode = provinceCode;
	}

	public void setCityCode(Long cityCode) {
		this.cityCode = cityCode;
	}

	public void setAreaCode(Long areaCode) {
		this.areaCode = areaCode;
	}

	public void setCatType(Integer catType) {
		this.catType = catType;
	}
}
