package com.jd.vehicelmanager.act;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.g.a.a.v;

class AppointmentSaveResponseHandler extends v {
	final AppointmentActivity activity;

	AppointmentSaveResponseHandler(AppointmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a() {
		super.a();
		// Flag stays set until AppointmentSaveHandler handles a result message.
		activity.requestInFlight = true;
		activity.loadingLayout
				.setVisibility(View.GONE);
		activity.failureLayout
				.setVisibility(View.GONE);
	}

	@Override
	public void a(int statusCode, Header[] headers, Throwable throwable,
			JSONObject response) {
		super.a(statusCode, headers, throwable, response);
		// Failure goes to resultHandler rather than activity.handler, so the list handler's
		// failure layout is not used.
		activity.resultHandler.obtainMessage(2)
				.sendToTarget();
	}

	@Override
	public void a(int statusCode, Header[] headers, JSONObject response) {
		super.a(statusCode, headers, response);
		activity.handleSubmitResult(response);
	}
}
