/*
 * Serializable wrapper for a list of booking options.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;
import java.util.List;

public class ResultList implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<BookingOption> services;

	public List<BookingOption> getServices() {
		return services;
	}

	/**
	 * Takes a raw List, so element types are not checked here; an element that is not a
	 * BookingOption fails only when it is read as one.
	 */
	public void setServices(List services) {
		this.services = services;
	}
}
