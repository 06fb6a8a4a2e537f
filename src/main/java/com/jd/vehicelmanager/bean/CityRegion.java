/*
 * Serializable region record with a name, a code string and an int id.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;

public class CityRegion implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String code;
	private int id;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getId() {
		return id;
	}

	/**
	 * Takes a boxed id and stores 0 for null, so unboxing cannot throw; for example setId(null)
	 * followed by getId() returns 0.
	 */
	public void setId(Integer id) {
		this.id = id == null ? 0 : id;
	}
}
