/*
 * Receives the JSON result of the advertisement request for VmMainActivity. A successful body is
 * logged and handed to handleCarousel. A failure is not handled here: it is posted as MSG_FAILURE
 * to the activity's mainHandler.
 */
package com.jd.vehicelmanager.act;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

class AdResponseHandler extends JsonHttpResponseHandler {
    final VmMainActivity activity;

    AdResponseHandler(final VmMainActivity activity) {
	this.activity = activity;
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers,
	    final JSONObject response) {
	super.onSuccess(statusCode, headers, response);
	Logger.info("info", "====广告====" + response.toString());
	activity.handleCarousel(response);
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers,
	    final Throwable error, final JSONObject response) {
	super.onFailure(statusCode, headers, error, response);
	// obtainMessage binds the message to mainHandler, so sendToTarget queues it on that handler's
	// thread instead of acting from the HTTP callback.
	activity.mainHandler.obtainMessage(VmMainActivity.MSG_FAILURE).sendToTarget();
    }
}
