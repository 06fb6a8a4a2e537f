package com.jd.vehicelmanager.bean;

import java.io.Serializable;
import java.util.List;

public class ItemGroup implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer canUsedNum;
	/** The coupons: the checkout sets them as coupons, the coupon picker reads and returns them as items. */
	private List<OrderRecord2> items;

	public List<OrderRecord2> getCoupons() {
		return items;
	}

	public void setCoupons(List<OrderRecord2> coupons) {
		this.items = coupons;
	}

	public void setCanUsedNum(Integer canUsedNum) {
		this.canUsedNum = canUsedNum;
	}

	public List<OrderRecord2> getItems() {
		return items;
	}

	public void setItems(List<OrderRecord2> items) {
		this.items = items;
	}
}
