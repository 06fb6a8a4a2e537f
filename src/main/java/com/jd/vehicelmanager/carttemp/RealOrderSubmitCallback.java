/*
 * Receives the order-submit reply. Start shows loading and hides the failure layout, and success
 * hands the JSON to handleSubmitResponse. Failure posts message 2 to the activity's submitHandler,
 * where the settle callbacks use detailHandler instead.
 */
package com.jd.vehicelmanager.carttemp;

import com.jd.vehicelmanager.act.RealOrderDetailActivity;
import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

class RealOrderSubmitCallback extends JsonHttpResponseHandler {

	final RealOrderDetailActivity activity;

	RealOrderSubmitCallback(RealOrderDetailActivity listActivity) {
		activity = listActivity;
	}

	@Override
	public void onStart() {
		super.onStart();
		activity.loadingLayout.setVisibility(View.VISIBLE);
		activity.loadFailedLayout.setVisibility(View.GONE);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		// Unlike the settle callbacks, this log line calls toString on the body rather than
		// concatenating it.
		Logger.info("info", "=======返回的提交的订单信息=====" + response.toString());
		activity.handleSubmitResponse(response);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		activity.submitHandler.obtainMessage(2).sendToTarget();
	}

}
