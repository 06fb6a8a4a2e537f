/*
 * Async callback for the order-detail request. onStart posts message 5 to the adapter's handler. A
 * successful JSON reply is logged in full, then parsed by OrderAdapter.handleOrderDetailResponse
 * together with the order that was clicked. Failures only run the library's default handling.
 */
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
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		Logger.info("info", "=======返回的订单信息=====" + response.toString());
		adapter.handleOrderDetailResponse(response, order);
	}

	@Override
	public void onStart() {
		super.onStart();
		adapter.handler.obtainMessage(5).sendToTarget();
	}
}
