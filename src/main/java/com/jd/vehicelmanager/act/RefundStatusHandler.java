package com.jd.vehicelmanager.act;

import android.view.View;

import com.jd.vehicelmanager.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;
import com.loopj.android.http.JsonHttpResponseHandler;

/**
 * HTTP callbacks for the refund-status request of VirtualPayResultActivity. onStart shows the
 * loading overlay and hides the failure layout. Success logs the body and hands it to
 * parseRefundResponse. Failure posts MSG_FAILURE to refundHandler, which then updates the views on
 * its thread.
 */
class RefundStatusHandler extends JsonHttpResponseHandler {
    final VirtualPayResultActivity activity;

    RefundStatusHandler(final VirtualPayResultActivity activity) {
	this.activity = activity;
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers,
	    final Throwable error, final JSONObject response) {
	super.onFailure(statusCode, headers, error, response);
	activity.refundHandler.obtainMessage(VirtualPayResultActivity.MSG_FAILURE).sendToTarget();
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers,
	    final JSONObject response) {
	super.onSuccess(statusCode, headers, response);
	// The body is converted to a string before parsing, so a null body throws here and
	// parseRefundResponse never runs.
	Logger.info("info", "=======返回商品退款状态信息=====" + response.toString());
	activity.parseRefundResponse(response);
    }

    @Override
    public void onStart() {
	super.onStart();
	// The loading overlay stays up until a refundHandler message hides it.
	activity.loadingLayout.setVisibility(View.VISIBLE);
	activity.loadingFailureLayout.setVisibility(View.GONE);
    }
}
