/*
 * Holds one title string. No method assigns it, so it is null unless filled some other way.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;

public class BrandInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;

	public String getTitle() {
		return title;
	}
}
