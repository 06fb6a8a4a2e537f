/*
 * Receives a store list reply for StoreListFragment with the same steps as StoreListLoadHandler.
 * Before the request the failure, no-data and no-store layouts are hidden. Success logs the JSON
 * and forwards it to parseStoreList, and failure posts MSG_FAILURE to the fragment's handler.
 */
package com.jd.vehicelmanager.fragment;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.jd.vehicelmanager.util.Logger;
import com.loopj.android.http.JsonHttpResponseHandler;

class StoreListPageHandler extends JsonHttpResponseHandler {
	
	final StoreListFragment fragment;
	
	StoreListPageHandler(StoreListFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		// failure
		this.fragment.handler.obtainMessage(StoreListFragment.MSG_FAILURE)
				.sendToTarget();
	}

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
		// Hiding these before each request keeps a hint from the previous page off screen while
		// the new one loads.
		this.fragment.failureLayout.setVisibility(View.GONE);
		this.fragment.noDataLayout.setVisibility(View.GONE);
		this.fragment.noCoopLayout.setVisibility(View.GONE);
	}
}
