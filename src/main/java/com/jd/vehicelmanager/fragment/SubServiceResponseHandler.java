/*
 * Receives the service list reply for SubServiceListFragment. onStart hides the no-data and
 * failure layouts, and onSuccess logs the JSON and passes it to parseResponse. onFailure posts
 * MSG_FAILURE to the fragment's handler, so the failure state is applied there.
 */
package com.jd.vehicelmanager.fragment;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.jd.vehicelmanager.util.Logger;
import com.loopj.android.http.JsonHttpResponseHandler;

/**
 * 
 * 服务列表请求
 * 
 */
class SubServiceResponseHandler extends JsonHttpResponseHandler {
	
	final SubServiceListFragment fragment;
	
	SubServiceResponseHandler(SubServiceListFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		// failure
		this.fragment.handler.obtainMessage(SubServiceListFragment.MSG_FAILURE)
				.sendToTarget();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		Logger.info("info", "========返回集合=====" + response.toString());
		this.fragment.parseResponse(response);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Cleared at the start so that a hint from the previous page or request does not remain
		// while this one runs.
		this.fragment.noDataLayout.setVisibility(View.GONE);
		this.fragment.failureLayout.setVisibility(View.GONE);
	}
}
