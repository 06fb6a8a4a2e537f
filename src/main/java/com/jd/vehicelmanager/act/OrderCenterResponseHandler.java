/*
 * HTTP callback for the order center request. onStart shows the loading layout and hides the
 * failure and no-data layouts. A failure posts message 2 to the activity's handler, and a JSON
 * success is logged and handed to parseOrders.
 */
package com.jd.vehicelmanager.act;

import org.apache.http.Header;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

class OrderCenterResponseHandler extends JsonHttpResponseHandler {
    final OrderCenterActivityNew activity;

    OrderCenterResponseHandler(OrderCenterActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        this.activity.loadingLayout.setVisibility(0);
        this.activity.failureLayout.setVisibility(8);
        this.activity.noDataLayout.setVisibility(8);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
            JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        // Message 2 makes OrderCenterHandler show the failure layout after hiding the loading
        // views.
        this.activity.handler.obtainMessage(2).sendToTarget();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
            JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        Logger.info("info", "=========订单中心返回的Json===" + response);
        // Parsing, and the choice of which result message follows, are left to the activity.
        this.activity.parseOrders(response);
    }
}
