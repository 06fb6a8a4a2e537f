/*
 * Carries one checkout's state: the order detail, whether it is for real goods, and an optional
 * virtual service detail.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;

public class CheckoutSession implements Serializable {

	private static final long serialVersionUID = 1L;

	private OrderDetail order;
	/**
	 * False until setReal is called, which marks the checkout as services.
	 */
	private boolean real;
	private VirtualServiceDetail virtualServiceDetail;

	/**
	 * Writes the same field as setOrder; whichever setter runs last decides what getOrder returns.
	 */
	public void setOrderDetail(OrderDetail order) {
		this.order = order;
	}

	/** Real goods (true) or services (false). */
	public void setReal(boolean real) {
		this.real = real;
	}

	public void setVirtualServiceDetail(VirtualServiceDetail virtualServiceDetail) {
		this.virtualServiceDetail = virtualServiceDetail;
	}

	public OrderDetail getOrder() {
		return order;
	}

	public void setOrder(OrderDetail order) {
		this.order = order;
	}

	public boolean isReal() {
		return real;
	}

	public VirtualServiceDetail getVirtualServiceDetail() {
		return virtualServiceDetail;
	}
}
