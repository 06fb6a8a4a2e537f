/*
 * Receives a store list reply for StoreListFragment. onStart logs and hides the failure, no-data
 * and no-store layouts, and onSuccess logs the JSON and passes it to parseStoreList. onFailure
 * posts MSG_FAILURE to the fragment's handler. The body matches StoreListPageHandler, so both
 * request paths end in the same parsing and failure message.
 */
package com.jd.vehicelmanager.fragment;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.jd.vehicelmanager.util.Logger;
import com.loopj.android.http.JsonHttpResponseHandler;

class StoreListLoadHandler extends JsonHttpResponseHandler {
	
	final StoreListFragment fragment;
	
	StoreListLoadHandler(StoreListFragment fragment){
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
		// All three hint layouts are hidden, including the no-store one, because any of them could
		// be left over from the previous result.
		this.fragment.failureLayout.setVisibility(View.GONE);
		this.fragment.noDataLayout.setVisibility(View.GONE);
		this.fragment.noCoopLayout.setVisibility(View.GONE);
	}
}
