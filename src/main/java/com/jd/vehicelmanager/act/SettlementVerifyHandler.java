/*
 * Handles the settlement-verification request that loads a physical-goods order's detail. onStart
 * shows the loading layout and hides the failure layout. A successful reply goes to
 * activity.handleOrderDetailResponse, while an HTTP failure posts MSG_FAILURE to detailHandler.
 * Both outcomes therefore reach the screen through the activity.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

class SettlementVerifyHandler extends JsonHttpResponseHandler {
    final RealOrderDetailActivity activity;

    SettlementVerifyHandler(RealOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.loadingLayout.setVisibility(View.VISIBLE);
        activity.loadFailedLayout.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        activity.detailHandler.obtainMessage(RealOrderDetailActivity.MSG_FAILURE).sendToTarget();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        // Logged by string concatenation, so a null response is written as "null" here instead of
        // throwing.
        Logger.info("info", "=========实物结算验证返回的Json===" + response);
        activity.handleOrderDetailResponse(response);
    }
}
