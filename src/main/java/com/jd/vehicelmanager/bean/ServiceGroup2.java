/*
 * Serializable category group with a name, a code and an item list that starts empty and grows in
 * order through addItem.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ServiceGroup2 implements Serializable {

	private static final long serialVersionUID = 1L;

	private String category;
	private String name;
	private String code;

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCode(String code) {
		this.code = code;
	}

	private List<ServiceItem3> items = new ArrayList<ServiceItem3>();

	/**
	 * Returns the live list, so additions made through it or through addItem are both visible, and
	 * duplicates are kept.
	 */
	public List<ServiceItem3> getItems() {
		return items;
	}

	public void addItem(ServiceItem3 item) {
		items.add(item);
	}
}
