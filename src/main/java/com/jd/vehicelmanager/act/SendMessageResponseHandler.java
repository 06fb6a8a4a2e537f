/*
 * Receives the comment detail request for SendMessageActivity. A successful JSON reply is logged
 * and passed to parseCommentDetail. Failure and start run only the library defaults, so no UI
 * change follows a failed request.
 */
package com.jd.vehicelmanager.act;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 评价详情数据获取
 * 
 */
class SendMessageResponseHandler extends JsonHttpResponseHandler {
	private final SendMessageActivity activity;

	SendMessageResponseHandler(SendMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		Logger.info("info", "abc" + response.toString());
		activity.parseCommentDetail(response);

	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
