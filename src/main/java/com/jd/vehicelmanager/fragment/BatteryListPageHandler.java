/*
 * Receives a battery list follow-up reply for BatteryListFragment. Success logs the JSON and
 * passes it to applyStoreNames, while start and failure only run the library's default steps, so
 * this path changes no layout and posts no handler message.
 */
package com.jd.vehicelmanager.fragment;

import org.apache.http.Header;
import org.json.JSONObject;

import com.jd.vehicelmanager.util.Logger;
import com.loopj.android.http.JsonHttpResponseHandler;

class BatteryListPageHandler extends JsonHttpResponseHandler {
	
	final BatteryListFragment fragment;
	
	BatteryListPageHandler(BatteryListFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		// Nothing is posted to the fragment's handler here, so the failure layout is not shown for
		// this request.
		super.onFailure(statusCode, headers, throwable, errorResponse);
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		Logger.info("info", "========返回集合=====" + response.toString());
		// The wareMessage(44) reply carries store names per ware id, so it goes to applyStoreNames.
		this.fragment.applyStoreNames(response);
	}
	
	@Override
	public void onStart(){
		super.onStart();
	}

}
