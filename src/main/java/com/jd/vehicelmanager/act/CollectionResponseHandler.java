/*
 * Receives the reply to the coupon request of the order detail screen. A successful JSON reply is
 * logged and handed to activity.handleCouponResponse, which does the parsing. Any failure becomes
 * a MSG_FAILURE message on the activity's detailHandler, so it is handled on that handler's
 * thread. onStart adds nothing beyond the base class.
 */
package com.jd.vehicelmanager.act;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

class CollectionResponseHandler extends JsonHttpResponseHandler {
	final RealOrderDetailActivity activity;

	CollectionResponseHandler(RealOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		activity.detailHandler.obtainMessage(RealOrderDetailActivity.MSG_FAILURE).sendToTarget();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		Logger.info("info", "========返回集合=====" + response.toString());
		activity.handleCouponResponse(response);
	}
}
