/*
 * Receives the dealer list reply for SellerFragment. onStart hides the no-data and failure
 * layouts, and onSuccess passes the JSON to parseStoreList. onFailure posts MSG_LOAD_FAILED to the
 * fragment's handler, so the failure view is settled there rather than on this callback.
 */
package com.jd.vehicelmanager.fragment;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;
import com.loopj.android.http.JsonHttpResponseHandler;

/**
 * 经销商列表请求
 * 
 */
class SellerResponseHandler extends JsonHttpResponseHandler {
	
	final SellerFragment fragment;
		
	SellerResponseHandler(SellerFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		// failure
		this.fragment.handler.obtainMessage(SellerFragment.MSG_LOAD_FAILED)
				.sendToTarget();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		this.fragment.parseStoreList(response);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Hiding both hints first keeps an earlier empty or failure state from showing over the
		// new request.
		this.fragment.noDataLayout.setVisibility(View.GONE);
		this.fragment.failureLayout.setVisibility(View.GONE);
	}

}
