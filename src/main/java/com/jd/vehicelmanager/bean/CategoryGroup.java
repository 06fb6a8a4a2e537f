/*
 * Pairs a group name with a list of CarInfo entries, both set and read through plain accessors.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;
import java.util.List;

public class CategoryGroup implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Stored as given, not copied, and null until setCategories runs; getCategories and
	 * getServiceList hand back this same reference.
	 */
	private List<CarInfo> categories;
	private String name;

	public List<CarInfo> getCategories() {
		return categories;
	}

	public void setCategories(List<CarInfo> categories) {
		this.categories = categories;
	}

	/** The category's services: the list set with setCategories (MoreServiceActivity, AllServiceActivity). */
	public List<CarInfo> getServiceList() {
		return categories;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
