package com.jd.vehicelmanager.fragment;

import com.g.a.a.v;
import com.jd.vehicelmanager.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Reply to the home page's activity-list request: the body goes to the fragment for parsing; a
 * failure is reported to its handler as message 4.
 */
class AdvertisementCallback extends v {

	final MainFragment fragment;

	AdvertisementCallback(MainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(int statusCode, Header[] headers, JSONObject response) {
		super.a(statusCode, headers, response);
		Logger.info("info", "=====advertisement=====" + response);
		fragment.handleAdvertisementResponse(response);
	}

	@Override
	public void a(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.a(statusCode, headers, throwable, errorResponse);
		fragment.handler.obtainMessage(4).sendToTarget();
	}

	@Override
	public void a(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		super.a(statusCode, headers, responseString, throwable);
		fragment.handler.obtainMessage(4).sendToTarget();
	}
}
