/*
 * Carries one distance request's reply back to the ServiceAdapter that sent it. It keeps the row's
 * text view and the item so the adapter can check that the row still shows that item. A successful
 * body goes to handleDistanceResponse, and a failure posts message code 2 on the adapter's
 * handler.
 */
package com.jd.vehicelmanager.adapter;

import android.widget.TextView;

import com.jd.vehicelmanager.bean.ProductInfo2;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class DistanceResponseHandler extends JsonHttpResponseHandler {
	final ServiceAdapter adapter;

	private final TextView distanceView;
	private final ProductInfo2 shopService;

	DistanceResponseHandler(ServiceAdapter adapter,TextView distanceView,ProductInfo2 shopService) {
		this.adapter = adapter;
		this.distanceView = distanceView;
		this.shopService = shopService;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
				  JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		// 2: network error message
		adapter.handler.obtainMessage(2).sendToTarget();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		adapter.handleDistanceResponse(response,distanceView,shopService);
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}
}
