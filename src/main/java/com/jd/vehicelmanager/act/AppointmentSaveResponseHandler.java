/*
 * Callbacks for the appointment save request. onStart marks a request in flight and hides the
 * loading and failure layouts, a failure posts STATE_FAILURE to resultHandler, and a success hands
 * the body to handleSubmitResult.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;
import com.loopj.android.http.JsonHttpResponseHandler;


class AppointmentSaveResponseHandler extends JsonHttpResponseHandler {
	final AppointmentActivity activity;

	AppointmentSaveResponseHandler(AppointmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Stays true until AppointmentSaveHandler clears it when it handles a result message.
		activity.requestInFlight = true;
		// Unlike the time-slot load, a save keeps the loading layout hidden.
		activity.loadingLayout
				.setVisibility(View.GONE);
		activity.failureLayout
				.setVisibility(View.GONE);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject response) {
		super.onFailure(statusCode, headers, throwable, response);
		activity.resultHandler.obtainMessage(AppointmentActivity.STATE_FAILURE)
				.sendToTarget();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		activity.handleSubmitResult(response);
	}
}
