package com.jd.vehicelmanager.bean;

import java.io.Serializable;

public class PageParams implements Serializable {

	private static final long serialVersionUID = 1L;

	private String page;
	private String size;
	private int max;
	private int min;

	public String getPage() {
		return page;
	}

	public String getSize() {
		return size;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public void setMin(int min) {
		this.min = min;
	}
}
