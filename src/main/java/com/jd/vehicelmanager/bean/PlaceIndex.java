/*
 * Serializable named, coded index of string entries kept in the order they were first added.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class PlaceIndex implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String code;

	public void setName(String name) {
		this.name = name;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/** Entries in the order they were added. */
	private Map<String, String> index = new LinkedHashMap<String, String>();

	/**
	 * Returns the live map, so changes made through it show up in this object.
	 */
	public Map<String, String> getIndex() {
		return index;
	}

	/**
	 * A repeated key replaces its value but keeps its first position, as LinkedHashMap does.
	 */
	public void addEntry(String key, String value) {
		index.put(key, value);
	}
}
