/*
 * Receives the HTTP result of a cancel request. A JSON success goes to the adapter's
 * handleCancelResponse, which decides by the code field. This failure override posts the failure
 * message straight to the adapter's handler.
 */
package com.jd.vehicelmanager.adapter;

import org.apache.http.Header;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

/**
 * 取消预约请求回调
 */
class CancelAppointmentCallback extends JsonHttpResponseHandler {
	final AppointmentAdapter adapter;

	CancelAppointmentCallback(AppointmentAdapter mAppointmentAdapter) {
		adapter = mAppointmentAdapter;
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		// Status and error body are not inspected; the user only sees the failure toast.
		super.onFailure(statusCode, headers, throwable, errorResponse);
		// 取消失败
		adapter.cancelHandler.obtainMessage(AppointmentAdapter.MSG_CANCEL_FAILURE).sendToTarget();

	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		// Logs the whole response before the adapter parses it.
		Logger.info("info", "=========实物结算验证返回的Json===" + response);
		adapter.handleCancelResponse(response);
	}

}
