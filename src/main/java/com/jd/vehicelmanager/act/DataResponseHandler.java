/*
 * Response handler whose only real work happens on success: a non-null JSON body is passed to
 * VmMainActivity.parseHeaderJson. Failure and start do nothing beyond the superclass, so the
 * activity is never told about a failed request.
 */
package com.jd.vehicelmanager.act;


import com.loopj.android.http.JsonHttpResponseHandler;
import org.apache.http.Header;
import org.json.JSONObject;

class DataResponseHandler extends JsonHttpResponseHandler {
    final VmMainActivity activity;

    DataResponseHandler(final VmMainActivity activity) {
	this.activity = activity;
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers,
	    final JSONObject response) {
	super.onSuccess(statusCode, headers, response);
	// A null body is skipped silently. Any exception thrown while parsing is caught and printed,
	// so it never propagates out of the callback.
	if (response != null) {
	    try {
		activity.parseHeaderJson(response);
	    } catch (final Exception e) {
		e.printStackTrace();
	    }
	}
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers,
	    final Throwable error, final JSONObject response) {
	super.onFailure(statusCode, headers, error, response);
    }

    @Override
    public void onStart() {
	super.onStart();
    }
}
