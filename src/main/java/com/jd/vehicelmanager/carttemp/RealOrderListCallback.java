/*
 * Receives the coupon list reply for the order-detail activity and passes the JSON body to
 * handleCouponResponse. A failed request posts message 2 to the activity's detailHandler. onStart
 * only calls the superclass, so this request shows no loading view.
 */
package com.jd.vehicelmanager.carttemp;

import com.jd.vehicelmanager.act.RealOrderDetailActivity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

class RealOrderListCallback extends JsonHttpResponseHandler {

	final RealOrderDetailActivity activity;

	RealOrderListCallback(RealOrderDetailActivity listActivity) {
		activity = listActivity;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		Logger.info("info", "========返回集合=====" + response.toString());
		// Parsing and any screen update are left to the activity.
		activity.handleCouponResponse(response);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		activity.detailHandler.obtainMessage(2).sendToTarget();
	}

}
