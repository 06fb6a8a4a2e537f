package com.jd.vehicelmanager.bean;

import java.io.Serializable;

/**
 * A city of the traffic-violation city list (trafficViolation qt1). The picker hands it back to the query screen as
 * the ViolationCity it reads: id, name, engine/frame number lengths and province.
 */
public class Vehicle extends ViolationCity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String parentId;
	private String support;
	private String firstLetter;

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setSupport(String support) {
		this.support = support;
	}

	public String getFirstLetter() {
		return firstLetter;
	}

	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}

	public String getGroupName() {
		return getProvinceName();
	}
}
