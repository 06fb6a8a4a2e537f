/*
 * HTTP callbacks whose only effect is passing a successful body to VmMainActivity.handleWeather.
 * Failure does nothing beyond the superclass, so the activity is not told.
 */
package com.jd.vehicelmanager.act;


import com.loopj.android.http.JsonHttpResponseHandler;
import org.apache.http.Header;
import org.json.JSONObject;

class VmMainResponseHandler extends JsonHttpResponseHandler {
    final VmMainActivity activity;

    VmMainResponseHandler(final VmMainActivity activity) {
	this.activity = activity;
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers,
	    final JSONObject response) {
	super.onSuccess(statusCode, headers, response);
	// The body is forwarded without a null check, so any handling of a null body is left to
	// handleWeather.
	activity.handleWeather(response);
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers,
	    final Throwable error, final JSONObject response) {
	super.onFailure(statusCode, headers, error, response);
    }
}
