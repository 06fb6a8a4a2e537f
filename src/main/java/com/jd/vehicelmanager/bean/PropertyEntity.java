/*
 * Serializable filter property with a name, an id and a public have flag.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;

public class PropertyEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * have is public and is also written by setHasData, so both routes change the same flag.
	 */
	public boolean have;
	private String name;
	private long propertyId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The property's name, as getName (the filters read either). */
	public String getPropertyName() {
		return name;
	}

	/**
	 * Writes the same name field as setName, so the later of the two calls wins.
	 */
	public void setPropertyName(String propertyName) {
		this.name = propertyName;
	}

	public void setPropertyId(long propertyId) {
		this.propertyId = propertyId;
	}

	public void setHasData(boolean hasData) {
		this.have = hasData;
	}
}
