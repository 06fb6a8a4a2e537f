/*
 * Callbacks for the real order detail request. onStart shows loading and hides the failure layout.
 * A failure posts code 2 to detailHandler. A success logs the JSON and passes it to parseDetail.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.jd.vehicelmanager.util.Logger;
import com.loopj.android.http.JsonHttpResponseHandler;

class HisRealOrderDetailResponseHandler extends JsonHttpResponseHandler {
	HisRealOrderDetailResponseHandler(HisRealOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable,
				errorResponse);
		// HisRealOrderDetailMessageHandler treats code 2 as a failed load: it hides loading and
		// shows the failure layout.
		activity.detailHandler.obtainMessage(2).sendToTarget();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		Logger.info("info","=======返回的订单信息====="+response.toString());
		activity.parseDetail(response);
		

	}
	@Override
    public void onStart() {
        super.onStart();
    	this.activity.loadingLayout.setVisibility(View.VISIBLE);
        this.activity.loadFailureLayout.setVisibility(View.GONE);
    }

	final HisRealOrderDetailActivity	activity;

}
