/*
 * Serializable name with an integer count and id, all freely settable; both ints start at 0 on a
 * new instance.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;

public class NameCount implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private int count;
	private int id;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
