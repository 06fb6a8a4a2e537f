/*
 * HTTP callbacks that log the request's start and successful body for VmMainActivity and forward
 * that body to handleRequestLoggingResult. Failure does nothing beyond the superclass, so the
 * activity is never told a request failed.
 */
package com.jd.vehicelmanager.act;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

class RequestLoggingHandler extends JsonHttpResponseHandler {
    final VmMainActivity activity;

    RequestLoggingHandler(final VmMainActivity activity) {
	this.activity = activity;
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers,
	    final Throwable error, final JSONObject response) {
	super.onFailure(statusCode, headers, error, response);

    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers,
	    final JSONObject res) {
	super.onSuccess(statusCode, headers, res);
	// toString runs before the body is forwarded, so a null body throws here instead of reaching
	// the activity.
	Logger.info("info", "=====response====" + res.toString());
	activity.handleRequestLoggingResult(res);
    }

    @Override
    public void onStart() {
	// The log line is written before the superclass's onStart runs.
	Logger.info("info", "==========开始请求======");
	super.onStart();
    }
}
