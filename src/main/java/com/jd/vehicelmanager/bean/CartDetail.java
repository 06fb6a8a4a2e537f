/*
 * Describes one cart group by id, name and an availability flag, and collects its CartItem
 * entries; all state goes in through setters and addItem.
 */
package com.jd.vehicelmanager.bean;

import com.jd.vehicelmanager.carttemp.CartItem;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CartDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String name;
	private boolean available;

	public void setId(long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}

	/**
	 * Created when the object is built, so addItem never meets a null list; items keep call order
	 * and duplicates are kept.
	 */
	private List<CartItem> items = new ArrayList<CartItem>();

	public void addItem(CartItem item) {
		items.add(item);
	}
}
