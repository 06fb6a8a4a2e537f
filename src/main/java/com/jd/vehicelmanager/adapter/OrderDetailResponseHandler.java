package com.jd.vehicelmanager.adapter;

import org.apache.http.Header;
import org.json.JSONObject;

import com.jd.vehicelmanager.bean.ServiceDetail;
import com.jd.vehicelmanager.util.Logger;

class OrderDetailResponseHandler extends com.g.a.a.v {
	
	final OrderAdapter adapter;
	private final ServiceDetail	order;

	OrderDetailResponseHandler(OrderAdapter adapter, ServiceDetail order) {
		this.adapter = adapter;
		this.order = order;
	}

	@Override
	public void a(int arg0, Header[] arg1, Throwable throwable, JSONObject errorResponse) {
		super.a(arg0, arg1, throwable, errorResponse);
	}

	@Override
	public void a(int arg0, Header[] arg1, JSONObject response) {
		super.a(arg0, arg1, response);
		Logger.info("info", "=======返回的订单信息=====" + response.toString());
		adapter.handleOrderDetailResponse(response, order);
	}

	@Override
	public void a() {
		super.a();
		adapter.handler.obtainMessage(5).sendToTarget();
	}
}
