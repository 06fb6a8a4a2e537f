package com.jd.vehicelmanager.bean;

/** The virtual-service part of a cart built on the product page before the real one is loaded. */
public class ServiceDetailPlaceholder extends VirtualServiceDetail {

	private static final long serialVersionUID = 1L;
}
