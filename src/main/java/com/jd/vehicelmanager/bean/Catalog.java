/*
 * Serializable catalog category record: a name plus numeric category id, item count, sort order
 * and level, each read and written through a getter and setter pair with no checks.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;

public class Catalog implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private int categoryId;
	private int count;
	/**
	 * Like the other int fields, this stays 0 until its setter runs.
	 */
	private int sortOrder;
	private int level;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
