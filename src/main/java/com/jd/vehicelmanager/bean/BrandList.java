/*
 * Wraps a list of brand groups behind a getter that returns the stored list, not a copy.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;
import java.util.List;

public class BrandList implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<BrandGroup> brands;

	public List<BrandGroup> getBrands() {
		return brands;
	}
}
