/*
 * Handles the reply to submitting an order. onStart shows loading and hides the failure layout. A
 * successful reply is logged and handed to activity.handleSubmitResponse. An HTTP failure posts
 * MSG_FAILURE to submitHandler rather than detailHandler, so submission failures follow the submit
 * path.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 提交订单的回调
 */
class SubmitOrderResponseHandler extends JsonHttpResponseHandler {
	final RealOrderDetailActivity activity;

	SubmitOrderResponseHandler(RealOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		super.onStart();
		activity.loadingLayout.setVisibility(View.VISIBLE);
		activity.loadFailedLayout.setVisibility(View.GONE);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		activity.submitHandler.obtainMessage(RealOrderDetailActivity.MSG_FAILURE).sendToTarget();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		Logger.info("info", "=======返回的提交的订单信息=====" + response.toString());
		activity.handleSubmitResponse(response);
	}
}
