/*
 * Plain serializable holder for one cached banner: five strings with getters and setters and no
 * checks, so any of them may be null.
 */
package com.jd.vehicelmanager.entity;

import java.io.Serializable;

/** A banner advertisement of the main page, cached in the local vehicle database. */
public class Advertisement implements Serializable {

	/**
	 * A fixed value keeps serialized instances compatible as long as it is left unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String img;
	private String url;
	private String title;
	private String title2;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle2() {
		return title2;
	}

	public void setTitle2(String title2) {
		this.title2 = title2;
	}
}
