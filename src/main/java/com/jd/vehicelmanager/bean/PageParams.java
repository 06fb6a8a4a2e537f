package com.jd.vehicelmanager.bean;

import java.io.Serializable;

public class PageParams implements Serializable {

	private static final long serialVersionUID = 1L;

	private String min;
	private String max;

	public String getMin() {
		return min;
	}

	public String getMax() {
		return max;
	}

	/** The upper end of a price range. */
	public void setMax(int max) {
		this.max = String.valueOf(max);
	}

	/** The lower end of a price range. */
	public void setMin(int min) {
		this.min = String.valueOf(min);
	}
}
