package com.jd.vehicelmanager.bean;

import java.io.Serializable;

public class PropertyEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public boolean have;
	private String name;
	private String propertyName;
	private long propertyId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	public void setPropertyId(long propertyId) {
		this.propertyId = propertyId;
	}

	public void setHasData(boolean hasData) {
		this.have = hasData;
	}
}
