package com.weltetia.common.model;

import java.io.Serializable;

/**
 * The search made around the current location, held by LocationHolder.
 */
public class SearchModel implements Serializable {

	private static final long serialVersionUID = 1L;

	public SearchModel() {
	}
}
