/*
 * Drives the city list request for SelectCityActivity. On start it shows the loading view and
 * hides the side bar and failure layout. A successful JSON reply is logged and handed to
 * parseCities. A failure posts MSG_ERROR to the activity's handler, so the UI change runs through
 * its message handling.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 城市获取数据
 * 
 */
class CityResponseHandler extends JsonHttpResponseHandler {
	private final SelectCityActivity activity;

	CityResponseHandler(SelectCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		// Nothing from errorResponse is passed on; only the message code reaches the activity.
		activity.handler.obtainMessage(SelectCityActivity.MSG_ERROR).sendToTarget();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		Logger.info("info", "=============success==========" + response.toString());
		activity.parseCities(response);

	}

	@Override
	public void onStart() {
		super.onStart();
		Logger.info("info", "=============启动请求==========");
		activity.loadingView.setVisibility(View.VISIBLE);
		activity.sideBar.setVisibility(View.GONE);
		activity.failureLayout.setVisibility(View.GONE);
	}
}
