package com.weltetia.common.model;

import java.io.Serializable;

/**
 * The area (province, city, district) the user is in, held by LocationHolder.
 */
public class AreaModel implements Serializable {

	private static final long serialVersionUID = 1L;

	public AreaModel() {
	}
}
