/*
 * Callbacks for the price request of VirtualOrderDetailActivity. Starting the request shows
 * loadingLayout and hides any earlier loadFailureLayout. A successful JSON reply is logged and
 * parsed by parseShopInfo. A failure posts MSG_FAILURE to the activity's shopHandler instead of
 * touching views directly.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 订单信息
 */
class VirtualOrderPriceResponseHandler extends JsonHttpResponseHandler {

    final VirtualOrderDetailActivity activity;

    VirtualOrderPriceResponseHandler(VirtualOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.loadingLayout.setVisibility(View.VISIBLE);
        activity.loadFailureLayout.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        Logger.info("info", "=======返回的订单信息=====" + response.toString());
        // Shares parseShopInfo with the order info and settlement verification handlers, so the
        // reply must have the same shape as theirs.
        activity.parseShopInfo(response);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        activity.shopHandler.obtainMessage(VirtualOrderDetailActivity.MSG_FAILURE).sendToTarget();
    }

}
