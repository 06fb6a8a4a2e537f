/*
 * Callbacks for VirtualOrderDetailActivity's coupon list request. A successful JSON reply is
 * logged and handed to parseCouponList. A failure posts MSG_FAILURE to the activity's shopHandler,
 * so the failure display is driven from that handler rather than from here.
 */
package com.jd.vehicelmanager.act;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 订单优惠券返回
 */
class OrderCollectionResponseHandler extends JsonHttpResponseHandler {

    final VirtualOrderDetailActivity activity;

    OrderCollectionResponseHandler(VirtualOrderDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Adds nothing to the base start callback; no loading view is shown for this request.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        Logger.info("info", "========返回集合=====" + response.toString());
        activity.parseCouponList(response);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        activity.shopHandler.obtainMessage(VirtualOrderDetailActivity.MSG_FAILURE).sendToTarget();
    }

}
