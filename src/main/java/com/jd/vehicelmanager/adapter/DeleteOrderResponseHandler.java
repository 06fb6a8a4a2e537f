package com.jd.vehicelmanager.adapter;

import org.apache.http.Header;
import org.json.JSONObject;

import com.jd.vehicelmanager.bean.ServiceDetail;

class DeleteOrderResponseHandler extends com.g.a.a.v {
	
	final OrderAdapter adapter;
	private final ServiceDetail	order;

	DeleteOrderResponseHandler(OrderAdapter adapter, ServiceDetail order) {
		this.adapter = adapter;
		this.order = order;
	}

	@Override
	public void a(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.a(statusCode, headers, throwable, errorResponse);
	}

	@Override
	public void a(int statusCode, Header[] headers, JSONObject response) {
		super.a(statusCode, headers, response);
		adapter.handleDeleteResponse(response, order);
	}

	@Override
	public void a() {
		super.a();
		adapter.handler.obtainMessage(5).sendToTarget();
	}
}
