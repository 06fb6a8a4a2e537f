package com.jd.vehicelmanager.act;

import org.apache.http.Header;
import org.json.JSONObject;

import com.g.a.a.v;

/**
 * Passes the JSON body from the overload without a Throwable to handleMainInfoResponse; the other
 * overrides only call the superclass.
 */
class MainInfoResponseHandler extends v {
	final VmMainActivity activity;

	MainInfoResponseHandler(VmMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(int statusCode, Header[] headers, Throwable throwable,
			JSONObject response) {
		super.a(statusCode, headers, throwable, response);
	}

	@Override
	public void a(int statusCode, Header[] headers, JSONObject response) {
		super.a(statusCode, headers, response);
		activity.handleMainInfoResponse(response);
	}

	@Override
	public void a() {
		super.a();
	}

}
