/*
 * Async HTTP callback for the request sent by OrderAdapter.confirmReceipt. onStart posts message 5
 * to the adapter's handler, and a successful JSON reply goes with the order to
 * handleConfirmResponse. Failures only run the library's default handling.
 */
package com.jd.vehicelmanager.adapter;

import org.apache.http.Header;
import org.json.JSONObject;

import com.jd.vehicelmanager.bean.ServiceDetail;
import com.loopj.android.http.JsonHttpResponseHandler;

class ConfirmReceiptResponseHandler extends JsonHttpResponseHandler {
	
	final OrderAdapter adapter;
	private final ServiceDetail	order;

	ConfirmReceiptResponseHandler(OrderAdapter adapter, ServiceDetail order) {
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
		// The order is passed along so the adapter can attach it to the success message.
		adapter.handleConfirmResponse(response, order);
	}

	@Override
	public void onStart() {
		super.onStart();
		adapter.handler.obtainMessage(5).sendToTarget();
	}
}
