/*
 * Serializable named group of entries whose list is replaced as a whole via setEntries and is null
 * until then.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;
import java.util.List;

public class ServiceGroup implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private List<AuthInfo> entries;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<AuthInfo> getEntries() {
		return entries;
	}

	public void setEntries(List<AuthInfo> entries) {
		this.entries = entries;
	}
}
