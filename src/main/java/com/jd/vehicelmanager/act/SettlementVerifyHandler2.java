/*
 * HTTP callbacks for VirtualPayResultActivity's order-cancel request. onStart shows the loading
 * overlay and hides the failure layout. Success logs the body and passes it to
 * parseCancelResponse. Failure posts MSG_FAILURE to cancelHandler, which then updates the views on
 * its thread.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

class SettlementVerifyHandler2 extends JsonHttpResponseHandler {

    final VirtualPayResultActivity activity;

    SettlementVerifyHandler2(final VirtualPayResultActivity activity) {
	super();
	this.activity = activity;
    }

    @Override
    public void onStart() {
	super.onStart();
	activity.loadingLayout.setVisibility(View.VISIBLE);
	activity.loadingFailureLayout.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers,
	    final Throwable throwable, final JSONObject errorResponse) {
	super.onFailure(statusCode, headers, throwable, errorResponse);
	// 网络错误，无法验证实物
	activity.cancelHandler.obtainMessage(VirtualPayResultActivity.MSG_FAILURE).sendToTarget();
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers,
	    final JSONObject response) {
	super.onSuccess(statusCode, headers, response);
	// String concatenation logs a null body as "null" instead of throwing, so parseCancelResponse
	// still receives the body as is.
	Logger.info("info", "=========实物结算验证返回的Json===" + response);
	activity.parseCancelResponse(response);
    }
}
