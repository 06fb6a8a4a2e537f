/*
 * Serializable named group of vehicles, tagged by a letter, to which products are appended in
 * order.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductBundle implements Serializable {

	private static final long serialVersionUID = 1L;

	private String letter;
	private String groupName;

	/**
	 * Returns groupName; no getter in this class exposes letter.
	 */
	public String getName() {
		return groupName;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	private List<Vehicle> products = new ArrayList<Vehicle>();

	/**
	 * Returns the live list, so callers can add to it or remove from it directly.
	 */
	public List<Vehicle> getProducts() {
		return products;
	}

	public void addProduct(Vehicle product) {
		products.add(product);
	}
}
