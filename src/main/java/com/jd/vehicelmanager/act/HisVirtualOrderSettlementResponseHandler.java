/*
 * Callbacks for the status check of a virtual order. onStart shows loading and hides the failure
 * layout. A failure posts code 2 to errorHandler. A success logs the JSON and passes it to
 * parseStatusResponse.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.jd.vehicelmanager.util.Logger;
import com.loopj.android.http.JsonHttpResponseHandler;

class HisVirtualOrderSettlementResponseHandler extends JsonHttpResponseHandler {
	
	HisVirtualOrderSettlementResponseHandler(HisVirtualOrderDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		this.activity.loadingLayout.setVisibility(View.VISIBLE);
		this.activity.loadingFailureLayout.setVisibility(View.GONE);
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		// The message carries no status or error details, only the what code 2.
		activity.errorHandler.obtainMessage(2).sendToTarget();
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		Logger.info("info", "=========实物结算验证返回的Json===" + response);
		activity.parseStatusResponse(response);
	
	}
	
	final HisVirtualOrderDetailActivity activity;

}
