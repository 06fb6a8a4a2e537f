/*
 * Response handler for the rating submission logged under skuCommit in SendMessageActivity.
 * Success writes the reply to the log, while start and failure run only the library defaults.
 */
package com.jd.vehicelmanager.act;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 评价提交
 * 
 */
class SkuCommitResponseHandler extends JsonHttpResponseHandler {
	private final SendMessageActivity activity;

	SkuCommitResponseHandler(SendMessageActivity activity) {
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
		// Nothing in the activity is updated from this reply.
		Logger.info("info", "=======skuCommit response=====" + response.toString());
	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
