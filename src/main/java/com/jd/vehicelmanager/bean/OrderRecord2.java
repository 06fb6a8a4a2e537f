package com.jd.vehicelmanager.bean;

import java.io.Serializable;

/**
 * A coupon. The coupon picker and its adapter read under other names what the checkout sets:
 * isPaid = canUsed, getQuantity = couponType (1 dong, 0 jing), getCity = quota, getAddress = discount,
 * getWebsite = scope, getNote = timeEnd, isShipped/setShipped = selected (the picker marks its pick so),
 * getCustomer = key, getKind = limitType.
 */
public class OrderRecord2 implements Serializable {

	private static final long serialVersionUID = 1L;

	public boolean deleted;
	private String quota;
	private int couponType;
	private int state;
	private int platform;
	private String discount;
	private String key;
	private String id;
	private String timeEnd;
	private String scope;
	private int couponStyle;
	private boolean selected;
	private int limitType;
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

	public boolean isPaid() {
		return canUsed;
	}

	public boolean isShipped() {
		return selected;
	}

	public void setShipped(boolean shipped) {
		this.selected = shipped;
	}

	public int getQuantity() {
		return couponType;
	}

	public String getCustomer() {
		return key;
	}

	public int getKind() {
		return limitType;
	}

	public String getCity() {
		return quota;
	}

	public String getAddress() {
		return discount;
	}

	public String getWebsite() {
		return scope;
	}

	public String getNote() {
		return timeEnd;
	}
}
