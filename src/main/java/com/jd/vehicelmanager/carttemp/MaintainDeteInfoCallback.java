/*
 * Receives the JSON reply to a maintenance info request for MaintainDeteActivity. The loading view
 * appears when the request starts. On success the body goes to parseMaintainResponse; on failure
 * loading is hidden and MSG_ERROR is posted to the activity's maintainHandler.
 */
package com.jd.vehicelmanager.carttemp;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

class MaintainDeteInfoCallback extends JsonHttpResponseHandler {

	final MaintainDeteActivity activity;

	MaintainDeteInfoCallback(MaintainDeteActivity listActivity) {
		activity = listActivity;
	}

	@Override
	public void onStart() {
		super.onStart();
		activity.loadingLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		Logger.info("info", "====保养====" + response.toString());
		// Unlike the failure path, this path does not hide the loading view.
		activity.parseMaintainResponse(response);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		activity.loadingLayout.setVisibility(View.GONE);
		activity.maintainHandler.obtainMessage(MaintainDeteActivity.MSG_ERROR).sendToTarget();
	}

}
