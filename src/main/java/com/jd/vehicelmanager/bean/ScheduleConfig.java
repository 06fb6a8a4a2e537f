/*
 * Serializable schedule setting with a subtitle, a description, a category, a start hour and a
 * locked flag.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;

public class ScheduleConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	private String subtitle;
	private boolean locked;
	private String description;
	private String category;
	/**
	 * startHour is kept as a string, so any hour arithmetic requires the caller to parse it first.
	 */
	private String startHour;

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	/**
	 * Boolean getter named getLocked rather than isLocked; renaming it would break every caller
	 * that uses this name.
	 */
	public boolean getLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getStartHour() {
		return startHour;
	}

	public void setStartHour(String startHour) {
		this.startHour = startHour;
	}
}
