/*
 * Serializable service category with a name, a code and two lists. models is replaced as a whole
 * via setModels, while items is created empty and returned live.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ServiceCategory implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String code;
	private List<ServiceItem> models;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * models is null until setModels runs, whereas items is never null on a new instance.
	 */
	public List<ServiceItem> getModels() {
		return models;
	}

	public void setModels(List<ServiceItem> models) {
		this.models = models;
	}

	private List<ServiceItem3> items = new ArrayList<ServiceItem3>();

	/**
	 * This class has no add method for items, so callers fill them through the returned list.
	 */
	public List<ServiceItem3> getItems() {
		return items;
	}
}
