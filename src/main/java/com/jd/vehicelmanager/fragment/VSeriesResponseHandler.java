/*
 * Receives the car series reply for VSeriesFragment. onStart shows the loading view, and onSuccess
 * logs the JSON and passes it to parseSeriesList. The failure path posts MSG_FAILURE to the
 * fragment's handler and logs the text body.
 */
package com.jd.vehicelmanager.fragment;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.jd.vehicelmanager.util.Logger;
import com.loopj.android.http.JsonHttpResponseHandler;

class VSeriesResponseHandler extends JsonHttpResponseHandler {
	
	final VSeriesFragment fragment;
	
	VSeriesResponseHandler(VSeriesFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onStart() {
		super.onStart();
		this.fragment.loadingView.setVisibility(View.VISIBLE);
	}

	/**
	 * Only the failure overload that carries the body as a String is overridden here, and unlike
	 * the other handlers it does not call super.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		// failure
		this.fragment.handler.obtainMessage(VSeriesFragment.MSG_FAILURE).sendToTarget();
		Logger.error("info", "====车型请求onFailure====="+responseString);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		Logger.info("info", "====车型请求onSuccess===="+response);
		this.fragment.parseSeriesList(response);
	}
}
