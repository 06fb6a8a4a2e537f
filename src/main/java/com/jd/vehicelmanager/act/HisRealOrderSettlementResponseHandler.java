/*
 * Callbacks for the cancellation check of a real order. onStart shows loading and hides the
 * failure layout. A failure posts code 2 to cancelHandler. A success logs the JSON and passes it
 * to handleCancelResponse.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.jd.vehicelmanager.util.Logger;
import com.loopj.android.http.JsonHttpResponseHandler;

class HisRealOrderSettlementResponseHandler extends JsonHttpResponseHandler {


	HisRealOrderSettlementResponseHandler(HisRealOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		super.onStart();
		this.activity.loadingLayout.setVisibility(View.VISIBLE);
        this.activity.loadFailureLayout.setVisibility(View.GONE);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		// HisRealOrderCancelHandler treats code 2 as a failed cancellation: it hides loading and
		// shows a toast.
		activity.cancelHandler.obtainMessage(2).sendToTarget();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		Logger.info("info","=========实物结算验证返回的Json==="+response);
		activity.handleCancelResponse(response);
	
	}

	final HisRealOrderDetailActivity	activity;

}
