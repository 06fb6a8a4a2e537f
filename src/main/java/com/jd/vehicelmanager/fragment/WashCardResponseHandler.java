/*
 * Receives the wash card reply for WashCardFragment. onSuccess logs the JSON and passes it to
 * parseStoreList, onFailure posts MSG_LOAD_FAILURE to the fragment's handler, and onStart only
 * logs. Unlike the store list handlers, it hides no hint layouts before the request.
 */
package com.jd.vehicelmanager.fragment;

import org.apache.http.Header;
import org.json.JSONObject;

import com.jd.vehicelmanager.util.Logger;
import com.loopj.android.http.JsonHttpResponseHandler;

class WashCardResponseHandler extends JsonHttpResponseHandler {
	
	/**
	 * The fragment whose handler and parseStoreList receive this reply.
	 */
	final WashCardFragment fragment;
	
	WashCardResponseHandler(WashCardFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		// failure
		this.fragment.handler.obtainMessage(WashCardFragment.MSG_LOAD_FAILURE)
				.sendToTarget();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		Logger.info("info", "=====response===="+response.toString());
		this.fragment.parseStoreList(response);
	}

	@Override
	public void onStart() {
		Logger.info("info", "==========开始请求======");
		super.onStart();
	}
}
