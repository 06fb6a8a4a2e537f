/*
 * Handles the survey request of SendMessageActivity. On start it hides the failure and empty
 * layouts. A successful JSON reply is logged and passed to parseSurvey, and a failure posts
 * STATE_FAILURE to the activity's handler.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Handler
 * 
 */
class SendMessageSubmitHandler extends JsonHttpResponseHandler {
	private final SendMessageActivity activity;

	SendMessageSubmitHandler(SendMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		super.onStart();
		// 隐藏失败及空数据布局
		activity.failureLayout.setVisibility(View.GONE);
		activity.noDataLayout.setVisibility(View.GONE);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		activity.handler.obtainMessage(SendMessageActivity.STATE_FAILURE).sendToTarget();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		Logger.info("info", response.toString());
		activity.parseSurvey(response);
	}
}
