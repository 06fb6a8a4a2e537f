package com.weltetia.common.model;

import java.io.Serializable;

/**
 * Where a product was put into the cart from (a source type such as "unknown" and its value),
 * sent with the product.
 */
public class SkuSource implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String sourceType;
	private final String sourceValue;

	public SkuSource(String sourceType, String sourceValue) {
		this.sourceType = sourceType;
		this.sourceValue = sourceValue;
	}

	public String getSourceType() {
		return sourceType;
	}

	public String getSourceValue() {
		return sourceValue;
	}
}
