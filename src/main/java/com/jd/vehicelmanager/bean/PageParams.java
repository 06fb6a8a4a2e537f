package com.jd.vehicelmanager.bean;

import java.io.Serializable;

public class PageParams implements Serializable {

	private static final long serialVersionUID = 1L;

	private String page;
	private String size;

	public String getPage() {
		return page;
	}

	public String getSize() {
		return size;
	}

	/** The upper end of a price range (getSize). */
	public void setMax(int max) {
		this.size = String.valueOf(max);
	}

	/** The lower end of a price range (getPage). */
	public void setMin(int min) {
		this.page = String.valueOf(min);
	}
}
