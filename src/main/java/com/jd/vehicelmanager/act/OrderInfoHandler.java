/*
 * HTTP callbacks for the order-detail request of VirtualPayResultActivity. onStart shows the
 * loading overlay and hides the failure layout. Success logs the body and passes it to
 * parseOrderDetail. Failure posts MSG_FAILURE to parseHandler, so the views are updated from that
 * handler rather than here.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

class OrderInfoHandler extends JsonHttpResponseHandler {

    final VirtualPayResultActivity activity;

    OrderInfoHandler(final VirtualPayResultActivity activity) {
	super();
	this.activity = activity;
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers,
	    final Throwable throwable, final JSONObject errorResponse) {
	super.onFailure(statusCode, headers, throwable, errorResponse);
	activity.parseHandler.obtainMessage(VirtualPayResultActivity.MSG_FAILURE).sendToTarget();
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers,
	    final JSONObject response) {
	super.onSuccess(statusCode, headers, response);
	// toString is called on the body before parsing, so a null body throws here before
	// parseOrderDetail is reached.
	Logger.info("info", "=======返回的订单信息=====" + response.toString());
	activity.parseOrderDetail(response);
    }

    @Override
    public void onStart() {
	super.onStart();
	// The loading overlay shown here stays visible until whichever handler processes the result
	// hides it.
	activity.loadingLayout.setVisibility(View.VISIBLE);
	activity.loadingFailureLayout.setVisibility(View.GONE);
    }
}
