/*
 * Serializable coupon record made mostly of plain getter and setter pairs. The int codes
 * couponType, state, platform, couponStyle and limitType start at 0 and the flags at false on a
 * new instance. Quota, discount and end time are kept as strings.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;

/**
 * A coupon: couponType is 1 for a dong coupon and 0 for a jing coupon; the coupon picker marks its pick as selected.
 */
public class OrderRecord2 implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * deleted is public and has no accessor, so other code reads and writes it directly.
	 */
	public boolean deleted;
	private String quota;
	private int couponType;
	/**
	 * state can be set but has no getter in this class.
	 */
	private int state;
	private int platform;
	/**
	 * Discount and quota are strings, so any comparison or sum requires the caller to parse them
	 * first.
	 */
	private String discount;
	/**
	 * key and id are separate strings with their own accessors; setting one never changes the
	 * other.
	 */
	private String key;
	private String id;
	private String timeEnd;
	private String scope;
	private int couponStyle;
	private boolean selected;
	private int limitType;
	/**
	 * canUsed is independent of selected: isCanUsed returns whatever setCanUsed stored, whether or
	 * not the coupon is picked.
	 */
	private boolean canUsed;

	public String getQuota() {
		return quota;
	}

	public void setQuota(String quota) {
		this.quota = quota;
	}

	public int getCouponType() {
		return couponType;
	}

	public void setCouponType(int couponType) {
		this.couponType = couponType;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getPlatform() {
		return platform;
	}

	public void setPlatform(int platform) {
		this.platform = platform;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTimeEnd() {
		return timeEnd;
	}

	public void setTimeEnd(String timeEnd) {
		this.timeEnd = timeEnd;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public int getCouponStyle() {
		return couponStyle;
	}

	public void setCouponStyle(int couponStyle) {
		this.couponStyle = couponStyle;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setLimitType(int limitType) {
		this.limitType = limitType;
	}

	public void setCanUsed(boolean canUsed) {
		this.canUsed = canUsed;
	}

	public boolean isCanUsed() {
		return canUsed;
	}

	public int getLimitType() {
		return limitType;
	}
}
