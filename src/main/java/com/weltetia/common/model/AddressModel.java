package com.weltetia.common.model;

import java.io.Serializable;

/**
 * The delivery address of the current location, held by LocationHolder.
 */
public class AddressModel implements Serializable {

	private static final long serialVersionUID = 1L;

	public AddressModel() {
	}
}
