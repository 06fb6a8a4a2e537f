package com.weltetia.common.model;

import java.io.Serializable;

/**
 * The shop chosen for the current location, held by LocationHolder.
 */
public class ShopModel implements Serializable {

	private static final long serialVersionUID = 1L;

	public ShopModel() {
	}
}
