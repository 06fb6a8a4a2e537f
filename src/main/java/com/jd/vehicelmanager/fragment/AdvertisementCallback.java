package com.jd.vehicelmanager.fragment;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Reply to the home page's activity-list request: the body goes to the fragment for parsing; a
 * failure is reported to its handler as message 4.
 */
class AdvertisementCallback extends JsonHttpResponseHandler {

	final MainFragment fragment;

	AdvertisementCallback(MainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		Logger.info("info", "=====advertisement=====" + response);
		fragment.handleAdvertisementResponse(response);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		fragment.handler.obtainMessage(4).sendToTarget();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		fragment.handler.obtainMessage(4).sendToTarget();
	}
}
