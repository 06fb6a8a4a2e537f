/*
 * Receives the keyword request for SearchDoorMaintainActivity. A successful JSON reply goes to
 * parseKeywords, and a failure becomes a MSG_ERROR message on the activity's handler.
 */
package com.jd.vehicelmanager.act;


import com.loopj.android.http.JsonHttpResponseHandler;
import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 关键字数据获取
 * 
 */
class DoorMaintainResponseHandler2 extends JsonHttpResponseHandler {
	private final SearchDoorMaintainActivity activity;

	DoorMaintainResponseHandler2(SearchDoorMaintainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		activity.handler.obtainMessage(SearchDoorMaintainActivity.MSG_ERROR).sendToTarget();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		activity.parseKeywords(response);

	}

	@Override
	public void onStart() {
		// Only the library's default start behaviour runs; no loading view is shown for this
		// request.
		super.onStart();
	}
}
