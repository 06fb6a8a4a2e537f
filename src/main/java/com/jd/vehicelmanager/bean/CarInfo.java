/*
 * Serializable product or service entry that several screens fill through differently named
 * setters. Several getters fall back from one field to another, so the setter a caller picks
 * decides what readers get: getBrand falls back to imageUrl, getFuel to jdPrice, getProductId to
 * skuId and getItemId to createdAt. getPrice parses getFuel into a whole number. setWareId,
 * setWareName and setImgUrl write straight into skuId, name and imageUrl, overwriting whatever the
 * plainly named setters stored there.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;

public class CarInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public boolean visible;
	private String name;
	private String brand;
	private String tag;
	private String marketPrice;
	private String skuId;
	private String num;
	private String price;
	private String code;
	private String description;
	private boolean hidden;
	private int quantity;
	private String note;
	private long id;
	private String productId;
	private Long categoryId;
	private String catTypeName;
	private String workTime;
	private String catType;
	private String dealerId;
	private Boolean canNotBuy;
	private int itemType;
	private int itemModel;
	private String alias;
	private String dealerName;
	private String praise;
	private String status;
	private String imageUrl;
	private int realFlag;
	private int level;
	private String remark;
	private long itemId;
	private long createdAt;
	private String engine;
	private boolean unavailable;
	private String jdPrice;
	private String count;
	private boolean canRefund;
	private boolean onSale;
	private long catId;
	private String icon;
	private long targetId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The image of a service (store pages and the cart put it in brand, the service page in imageUrl). */
	public String getBrand() {
		// Only null falls through: with brand null, setImgUrl("a.png") makes this return "a.png".
		// Any non-null brand hides imageUrl from this getter.
		return brand != null ? brand : imageUrl;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public String getSkuId() {
		return skuId;
	}

	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	/** The price of a service (store pages and the service lists set it as price, the service page as jdPrice). */
	public String getFuel() {
		// Only null falls through: with price null and jdPrice "99", this returns "99". Once
		// setPrice stores a non-null value, jdPrice no longer reaches getFuel or getPrice.
		return price != null ? price : jdPrice;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public void setQuantity(String quantity) {
		// Integer.parseInt accepts only plain integer text: "3" gives 3, while null, " 3" or "3.0"
		// throw NumberFormatException and leave quantity unchanged.
		this.quantity = Integer.parseInt(quantity);
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	/** A service's product is its sku: set as the sku id (StoreListFragment, MoreServiceActivity). */
	public String getProductId() {
		// For example, setWareId(42L) stores "42" in skuId, so with productId null this returns
		// "42".
		return productId != null ? productId : skuId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setCategoryId(Long categoryId) {
		this.categoryId = categoryId;
	}

	public void setCatTypeName(String catTypeName) {
		this.catTypeName = catTypeName;
	}

	public void setWorkTime(String workTime) {
		this.workTime = workTime;
	}

	public void setCatType(String catType) {
		this.catType = catType;
	}

	public void setDealerId(String dealerId) {
		this.dealerId = dealerId;
	}

	public void setCanNotBuy(Boolean canNotBuy) {
		this.canNotBuy = canNotBuy;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public void setItemModel(int itemModel) {
		this.itemModel = itemModel;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public void setDealerName(String dealerName) {
		this.dealerName = dealerName;
	}

	public void setPraise(String praise) {
		this.praise = praise;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getRealFlag() {
		return realFlag;
	}

	public int getLevel() {
		return level;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/** A service's item id is set as createdAt (MoreServiceActivity, StoreIntroActivity). */
	public long getItemId() {
		// Zero counts as unset: with itemId 0 and setCreatedAt(1001), this returns 1001, while any
		// non-zero itemId wins.
		return itemId != 0 ? itemId : createdAt;
	}

	public long getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}

	public String getEngine() {
		return engine;
	}

	public void setEngine(String engine) {
		this.engine = engine;
	}

	public boolean isUnavailable() {
		return unavailable;
	}

	public String getJdPrice() {
		return jdPrice;
	}

	public void setJdPrice(String jdPrice) {
		this.jdPrice = jdPrice;
	}

	public void setCount(String count) {
		this.count = count;
	}

	/** A ware's id is its sku id (getSkuId). */
	public void setWareId(String wareId) {
		// Shares the skuId field with setSkuId, so whichever of the two runs last decides getSkuId
		// and the getProductId fallback.
		this.skuId = wareId;
	}

	public void setWareId(long wareId) {
		// String.valueOf(7L) gives "7", the same text setSkuId("7") would store.
		this.skuId = String.valueOf(wareId);
	}

	/** A ware's name is its name (getName). */
	public void setWareName(String wareName) {
		this.name = wareName;
	}

	public void setCanRefund(boolean canRefund) {
		this.canRefund = canRefund;
	}

	public boolean isOnSale() {
		return onSale;
	}

	public void setOnSale(boolean onSale) {
		this.onSale = onSale;
	}

	/** Whether the service can be refunded (setOnSale). */
	public boolean isEnabled() {
		return onSale;
	}

	public long getCatId() {
		return catId;
	}

	public void setCatId(long catId) {
		this.catId = catId;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setTargetId(long targetId) {
		this.targetId = targetId;
	}

	/** Same slot as setImageUrl. */
	public void setImgUrl(String imgUrl) {
		// Because getBrand falls back to imageUrl, this value also shows there while brand is
		// null.
		this.imageUrl = imgUrl;
	}

	/** Display price (getFuel), or the category id for category entries (AllServiceActivity stores the catId here). */
	public long getPrice() {
		String price = getFuel();
		// Null or empty text gives 0 instead of a parse error.
		if (price == null || price.length() == 0) {
			return 0;
		}
		try {
			// Integer text parses directly: "150" gives 150.
			return Long.parseLong(price);
		} catch (NumberFormatException e) {
			// Decimal text is truncated toward zero: "12.80" gives 12 and "-3.7" gives -3. Text
			// neither parser accepts, such as "abc", throws NumberFormatException out of this
			// method.
			return (long) Double.parseDouble(price);
		}
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setPrice(long price) {
		// Stores decimal text, so setPrice(199L) makes getFuel return "199" and getPrice return
		// 199.
		this.price = String.valueOf(price);
	}
}
