/*
 * Plain data holder for one group on the cart screen: a total price, the list of CartOrder
 * entries, a type code and a selected flag, with a second set of accessors over the same three
 * fields.
 */
package com.jd.vehicelmanager.carttemp;

import java.util.ArrayList;
import java.util.List;

public class CartGroup {

	private float price;
	private List<CartOrder> items = new ArrayList<CartOrder>();
	/**
	 * CartGroupAdapter2 hides the select-all controls when this is 1, and its syncSelectedGoods
	 * treats 0 as goods and any other value as services.
	 */
	private int type;
	// 0 未选中 1选中
	private int selected;

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public List<CartOrder> getItems() {
		return items;
	}

	public void setItems(List<CartOrder> items) {
		this.items = items;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

	// The cart screen's names for the fields above: totalPrice = price, orders = items,
	// checkState = selected.

	public void setTotalPrice(float totalPrice) {
		this.price = totalPrice;
	}

	public List<CartOrder> getOrders() {
		return items;
	}

	public void setOrders(List<CartOrder> orders) {
		this.items = orders;
	}

	public int getCheckState() {
		return selected;
	}

	public void setCheckState(int checkState) {
		this.selected = checkState;
	}

}
