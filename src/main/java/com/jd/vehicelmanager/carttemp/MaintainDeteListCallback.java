/*
 * Receives the maintenance checklist reply for MaintainDeteActivity, showing the loading view
 * while the request runs and hiding it on both outcomes. On success the JSON body goes to
 * parseCatalogResponse before loading is hidden. On failure only loading is hidden, with no
 * message posted and no error view.
 */
package com.jd.vehicelmanager.carttemp;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

class MaintainDeteListCallback extends JsonHttpResponseHandler {

	final MaintainDeteActivity activity;

	MaintainDeteListCallback(MaintainDeteActivity listActivity) {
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
		Logger.info("info", "========返回保养检测集合=====" + response.toString());
		activity.parseCatalogResponse(response);
		// Loading is hidden only after parsing has returned.
		activity.loadingLayout.setVisibility(View.GONE);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		activity.loadingLayout.setVisibility(View.GONE);
	}

}
