/*
 * Serializable holder for a list of service categories stored by setBrands; no getter in this
 * class reads the list back.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;
import java.util.List;

public class ServiceCategoryData implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<ServiceCategory> brands;

	public void setBrands(List<ServiceCategory> brands) {
		this.brands = brands;
	}
}
