/*
 * Forwards a successful main-info response to handleMainInfoResponse. On start and on failure only
 * the library's default handling runs, so no view changes here.
 */
package com.jd.vehicelmanager.act;

import org.apache.http.Header;
import org.json.JSONObject;
import com.loopj.android.http.JsonHttpResponseHandler;


class MainInfoResponseHandler extends JsonHttpResponseHandler {
	final VmMainActivity activity;

	MainInfoResponseHandler(VmMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject response) {
		super.onFailure(statusCode, headers, throwable, response);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		activity.handleMainInfoResponse(response);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

}
