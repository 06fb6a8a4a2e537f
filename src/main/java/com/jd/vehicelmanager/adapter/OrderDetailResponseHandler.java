package com.jd.vehicelmanager.adapter;

import org.apache.http.Header;
import org.json.JSONObject;

import com.jd.vehicelmanager.bean.ServiceDetail;
import com.jd.vehicelmanager.util.Logger;
import com.loopj.android.http.JsonHttpResponseHandler;

class OrderDetailResponseHandler extends JsonHttpResponseHandler {
	
	final OrderAdapter adapter;
	private final ServiceDetail	order;

	OrderDetailResponseHandler(OrderAdapter adapter, ServiceDetail order) {
		this.adapter = adapter;
		this.order = order;
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(arg0, arg1, throwable, errorResponse);
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, JSONObject response) {
		super.onSuccess(arg0, arg1, response);
		Logger.info("info", "=======返回的订单信息=====" + response.toString());
		adapter.handleOrderDetailResponse(response, order);
	}

	@Override
	public void onStart() {
		super.onStart();
		adapter.handler.obtainMessage(5).sendToTarget();
	}
}
