/*
 * Callback for the payment request in PayMentActivity. onStart shows loading and hides the failure
 * layout. A failure posts message 2 to payResultHandler, and a success logs the JSON and passes it
 * to handlePayResult.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

class PayMentResponseHandler extends JsonHttpResponseHandler {
    final PayMentActivity activity;

    PayMentResponseHandler(PayMentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        Logger.info("info", "====onFailure====");
        // The failure is reported as code 2 on payResultHandler, not on any other handler of the
        // activity.
        this.activity.payResultHandler.obtainMessage(2).sendToTarget();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        // handlePayResult interprets the result; this class does no parsing of its own.
        Logger.info("info", "=======返回=====" + response.toString());
        this.activity.handlePayResult(response);
    }

    @Override
    public void onStart() {
        super.onStart();
        this.activity.loadingLayout.setVisibility(View.VISIBLE);
        this.activity.loadingFailureLayout.setVisibility(View.GONE);
    }
}
