package com.jd.vehicelmanager.bean;

import java.io.Serializable;

public class CheckoutSession implements Serializable {

	private static final long serialVersionUID = 1L;

	private OrderDetail order;
	private boolean expired;
	private VirtualServiceDetail user;

	public void setOrderDetail(OrderDetail order) {
		this.order = order;
	}

	/** Real goods (true) or services (false): the flag isExpired reads. */
	public void setReal(boolean real) {
		this.expired = real;
	}

	public void setVirtualServiceDetail(VirtualServiceDetail user) {
		this.user = user;
	}

	public OrderDetail getOrder() {
		return order;
	}

	public void setOrder(OrderDetail order) {
		this.order = order;
	}

	public boolean isExpired() {
		return expired;
	}

	public void setExpired(boolean expired) {
		this.expired = expired;
	}

	public VirtualServiceDetail getUser() {
		return user;
	}

	public void setUser(VirtualServiceDetail user) {
		this.user = user;
	}
}
