/*
 * Serializable menu entry holding a title, a subtitle, a value and a selection flag, each changed
 * independently through its setter.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;

public class MenuItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String value;
	private String subtitle;
	/**
	 * Defaults to false, so a new item starts unselected until setSelected(true) is called.
	 */
	private boolean selected;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
