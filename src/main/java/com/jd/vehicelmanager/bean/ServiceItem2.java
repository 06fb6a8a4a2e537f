/*
 * Serializable grid entry holding a name, a price string, a section title and an image, shown as
 * one text cell through its toString.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;

public class ServiceItem2 implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Public and never touched by the accessors, so callers read and write it directly; it
	 * defaults to 0.
	 */
	public int status;
	private String name;
	private String price;
	private String sectionTitle;
	private String image;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setSectionTitle(String sectionTitle) {
		this.sectionTitle = sectionTitle;
	}

	public String getSectionTitle() {
		return sectionTitle;
	}

	public String getImage() {
		return image;
	}

	/** Grid cell text (ServiceListBinder shows items through an ArrayAdapter). */
	@Override
	public String toString() {
		// String concatenation turns null into "null", so name "Wash" with price "30" gives "Wash
		// 30", and a missing price gives "Wash null".
		return name + " " + price;
	}
}
