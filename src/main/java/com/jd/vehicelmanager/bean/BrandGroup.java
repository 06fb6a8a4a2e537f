/*
 * A named group of CarInfo entries. The getters return the stored list itself, and no method here
 * assigns either field.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;
import java.util.List;

public class BrandGroup implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<CarInfo> models;
	private String name;

	public List<CarInfo> getModels() {
		return models;
	}

	public String getName() {
		return name;
	}
}
