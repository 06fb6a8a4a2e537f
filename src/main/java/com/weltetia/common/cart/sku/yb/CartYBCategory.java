package com.weltetia.common.cart.sku.yb;

import java.io.Serializable;

import com.weltetia.common.utils.JsonData;

/**
 * One brand of extended warranty ("YBBrands" entry) offered for a cart product.
 */
public class CartYBCategory implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The brand's entry as the server sent it. */
	private final String json;

	public CartYBCategory(JsonData json) {
		this.json = json.toString();
	}

	@Override
	public String toString() {
		return json;
	}
}
