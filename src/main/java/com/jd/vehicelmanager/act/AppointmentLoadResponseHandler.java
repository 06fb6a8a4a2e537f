/*
 * Callbacks for AppointmentActivity's time-slot request. onStart shows loading and hides failure,
 * a failure posts STATE_FAILURE to the activity's handler, and a success hands the body to
 * parseTimeSlots.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;
import com.loopj.android.http.JsonHttpResponseHandler;


class AppointmentLoadResponseHandler extends JsonHttpResponseHandler {
	final AppointmentActivity activity;

	AppointmentLoadResponseHandler(AppointmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		super.onStart();
		activity.loadingLayout
				.setVisibility(View.VISIBLE);
		activity.failureLayout
				.setVisibility(View.GONE);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject response) {
		super.onFailure(statusCode, headers, throwable, response);
		// No views are touched here; what the screen shows next is decided when the activity's
		// handler processes the message.
		activity.handler.obtainMessage(AppointmentActivity.STATE_FAILURE).sendToTarget();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		activity.parseTimeSlots(response);
	}

}
