/*
 * Receives the reply to the settle-check request for the order-detail activity. Start shows
 * loading and hides the failure layout, and success passes the JSON to handleOrderDetailResponse.
 * Failure posts message 2 to detailHandler. This callback hides the loading view on neither path.
 */
package com.jd.vehicelmanager.carttemp;

import com.jd.vehicelmanager.act.RealOrderDetailActivity;
import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

class RealOrderSettleCallback extends JsonHttpResponseHandler {

	final RealOrderDetailActivity activity;

	RealOrderSettleCallback(RealOrderDetailActivity listActivity) {
		activity = listActivity;
	}

	@Override
	public void onStart() {
		super.onStart();
		activity.loadingLayout.setVisibility(View.VISIBLE);
		activity.loadFailedLayout.setVisibility(View.GONE);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		// The response is joined into the log by string concatenation, so a null body logs "null"
		// instead of throwing here.
		Logger.info("info", "=========实物结算验证返回的Json===" + response);
		activity.handleOrderDetailResponse(response);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		activity.detailHandler.obtainMessage(2).sendToTarget();
	}

}
