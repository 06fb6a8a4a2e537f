package com.jd.vehicelmanager.act;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.g.a.a.v;

/**
 * Shows loading for the time-slot request, posts message 2 on the Throwable overload, and passes
 * the JSON body to parseTimeSlots.
 */
class AppointmentLoadResponseHandler extends v {
	final AppointmentActivity activity;

	AppointmentLoadResponseHandler(AppointmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a() {
		super.a();
		activity.loadingLayout
				.setVisibility(View.VISIBLE);
		activity.failureLayout
				.setVisibility(View.GONE);
	}

	@Override
	public void a(int statusCode, Header[] headers, Throwable throwable,
			JSONObject response) {
		super.a(statusCode, headers, throwable, response);
		activity.handler.obtainMessage(2).sendToTarget();
	}

	@Override
	public void a(int statusCode, Header[] headers, JSONObject response) {
		super.a(statusCode, headers, response);
		activity.parseTimeSlots(response);
	}

}
