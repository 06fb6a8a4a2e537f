/*
 * Callbacks for the virtual order detail request. onStart shows loading and hides the failure
 * layout. A failure posts code 2 to resultHandler. A success logs the JSON and passes it to
 * parseOrderDetail.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.jd.vehicelmanager.util.Logger;
import com.loopj.android.http.JsonHttpResponseHandler;

class HisVirtualOrderDetailResponseHandler extends JsonHttpResponseHandler {
	
	HisVirtualOrderDetailResponseHandler(HisVirtualOrderDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable,
				errorResponse);
		// HisVirtualOrderDetailMessageHandler treats code 2 as a failed load: it hides loading and
		// shows the failure layout.
		activity.resultHandler.obtainMessage(2)
				.sendToTarget();
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		Logger.info("info", "=======返回的订单信息=====" + response.toString());
		activity.parseOrderDetail(response);
		
	}
	
	@Override
	public void onStart() {
		super.onStart();
		this.activity.loadingLayout.setVisibility(View.VISIBLE);
		this.activity.loadingFailureLayout.setVisibility(View.GONE);
	}
	
	final HisVirtualOrderDetailActivity activity;

}
