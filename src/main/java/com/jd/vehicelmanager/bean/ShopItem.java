/*
 * Serializable shop record gathering a shop's identity, address, contacts, location, prices,
 * ratings and region codes. Several accessors are aliases that share one field. setPrice and
 * setPCode both write pCode, setMarketPrice and setMCode both write mCode, setShopName and setName
 * both write name, and getWareId returns itemId, so the alias pairs overwrite each other and the
 * last call wins. The region codes are boxed Longs, so null marks an unset code, and
 * getProvinceId, getCityId and getAreaId pass that null through as the string result.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;

public class ShopItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The numeric shop id; shopIdText is a separate field, and setting one does not change the
	 * other.
	 */
	private int shopId;
	private float praise;
	private String address;
	private String images;
	private String name;
	/**
	 * Holds the service price as well: setPrice writes here, so getPCode returns whichever of
	 * setPCode and setPrice ran last.
	 */
	private String pCode;
	/**
	 * Shared in the same way with setMarketPrice, so getMCode returns the market price when that
	 * setter ran last.
	 */
	private String mCode;
	private String maps;
	/**
	 * drivingDis, drivingDistance and drivingDisMiles are three independent fields; only
	 * drivingDis and drivingDisMiles have getters here.
	 */
	private String drivingDis;
	private String businessHours;
	private int drivingDisMiles;
	private String dealerName;
	private String telephone;
	private String dealerId;
	private long itemId;
	/**
	 * Boxed so that an unset code stays null, which getProvinceId reports as a null id rather than
	 * "0".
	 */
	private Long provinceCode;
	private String areaName;
	private String worker;
	private String cityName;
	private Long areaCode;
	private String imageUrl;
	private String areaCodeText;
	private String provinceName;
	private String shopIdText;
	private int flag2;
	private String workStation;
	private long productId;
	/**
	 * Coordinates are primitive doubles, so a shop without a position reads 0.0, 0.0 rather than
	 * null.
	 */
	private double latitude;
	private double longitude;
	private String icon;
	private String drivingDistance;
	private Long cityCode;
	private int catType;
	private long ratingCount;
	private long expireTime;
	private long couponExpire;
	private int rank;
	/**
	 * Separate from telephone: getShopPhone returns telephone, so setting phone does not change
	 * it.
	 */
	private String phone;
	private float score;
	private String distance;
	private String receiverGoods;
	private long catId;
	private String selectMerchantFlag;

	public int getShopId() {
		return shopId;
	}

	public void setShopId(int shopId) {
		this.shopId = shopId;
	}

	public float getPraise() {
		return praise;
	}

	public void setPraise(float praise) {
		this.praise = praise;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPCode() {
		return pCode;
	}

	public void setPCode(String pCode) {
		this.pCode = pCode;
	}

	public String getMCode() {
		return mCode;
	}

	public void setMCode(String mCode) {
		this.mCode = mCode;
	}

	public String getMaps() {
		return maps;
	}

	public void setMaps(String maps) {
		this.maps = maps;
	}

	public String getDrivingDis() {
		return drivingDis;
	}

	public void setDrivingDis(String drivingDis) {
		this.drivingDis = drivingDis;
	}

	public String getBusinessHours() {
		return businessHours;
	}

	public void setBusinessHours(String businessHours) {
		this.businessHours = businessHours;
	}

	public int getDrivingDisMiles() {
		return drivingDisMiles;
	}

	public void setDrivingDisMiles(int drivingDisMiles) {
		this.drivingDisMiles = drivingDisMiles;
	}

	public String getDealerName() {
		return dealerName;
	}

	public void setDealerName(String dealerName) {
		this.dealerName = dealerName;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getDealerId() {
		return dealerId;
	}

	public void setDealerId(String dealerId) {
		this.dealerId = dealerId;
	}

	public long getItemId() {
		return itemId;
	}

	public void setItemId(long itemId) {
		this.itemId = itemId;
	}

	public void setProvinceCode(Long provinceCode) {
		this.provinceCode = provinceCode;
	}

	/**
	 * A primitive argument is autoboxed into the Long field, so after this call the code is no
	 * longer null.
	 */
	public void setProvinceCode(long provinceCode) {
		this.provinceCode = provinceCode;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public void setWorker(String worker) {
		this.worker = worker;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setAreaCode(Long areaCode) {
		this.areaCode = areaCode;
	}

	public void setAreaCode(long areaCode) {
		this.areaCode = areaCode;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/** The service price (getPCode). */
	public void setPrice(String price) {
		// Writes pCode, so this call and setPCode overwrite each other.
		this.pCode = price;
	}

	public void setAreaCodeText(String areaCodeText) {
		this.areaCodeText = areaCodeText;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public void setShopIdText(String shopIdText) {
		this.shopIdText = shopIdText;
	}

	public void setFlag2(int flag2) {
		this.flag2 = flag2;
	}

	/** The market price (getMCode). */
	public void setMarketPrice(String marketPrice) {
		// Writes mCode, so this call and setMCode overwrite each other.
		this.mCode = marketPrice;
	}

	public String getWorkStation() {
		return workStation;
	}

	public void setWorkStation(String workStation) {
		this.workStation = workStation;
	}

	public long getProductId() {
		return productId;
	}

	/** 1 for a boutique shop. */
	public int getFlag2() {
		return flag2;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setDrivingDistance(String drivingDistance) {
		this.drivingDistance = drivingDistance;
	}

	public void setCityCode(Long cityCode) {
		this.cityCode = cityCode;
	}

	public void setCityCode(long cityCode) {
		this.cityCode = cityCode;
	}

	public int getCatType() {
		return catType;
	}

	/**
	 * A null Integer is stored as 0 to avoid an unboxing failure, so getCatType() returns 0 both
	 * when it was never set and when null was passed.
	 */
	public void setCatType(Integer catType) {
		this.catType = catType == null ? 0 : catType;
	}

	/** Whether the shop receives goods ("1"). */
	public String getReceiverGoods() {
		return receiverGoods;
	}

	/** The ware a locally kept shop was saved for (getItemId). */
	public long getWareId() {
		// Reads the same field as getItemId, so both return one value, for example 1001 after
		// setItemId(1001).
		return itemId;
	}

	/** The shop's name (same value as getName). */
	public String getShopName() {
		return name;
	}

	public void setShopName(String shopName) {
		// Writes the same field as setName, so getName and getShopName both reflect the last of
		// the two calls.
		this.name = shopName;
	}

	public void setRatingCount(long ratingCount) {
		this.ratingCount = ratingCount;
	}

	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}

	public void setCouponExpire(long couponExpire) {
		this.couponExpire = couponExpire;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setReceiverGoods(String receiverGoods) {
		this.receiverGoods = receiverGoods;
	}

	public long getCatId() {
		return catId;
	}

	public String getSelectMerchantFlag() {
		return selectMerchantFlag;
	}

	/** The shop's province, city and area, set as their codes; null while unset. */
	public String getProvinceId() {
		// The explicit null check matters: String.valueOf on a null Long object returns the text
		// "null", while this returns real null. A code of 110000 gives "110000".
		return provinceCode == null ? null : String.valueOf(provinceCode);
	}

	public String getCityId() {
		// Follows the same rule as getProvinceId, applied to cityCode.
		return cityCode == null ? null : String.valueOf(cityCode);
	}

	public String getAreaId() {
		// Follows the same rule as getProvinceId, applied to areaCode.
		return areaCode == null ? null : String.valueOf(areaCode);
	}

	/** The shop's telephone (same value as getTelephone). */
	public String getShopPhone() {
		return telephone;
	}

	/** The shop's address (same value as getAddress). */
	public String getShopAddress() {
		return address;
	}
}
