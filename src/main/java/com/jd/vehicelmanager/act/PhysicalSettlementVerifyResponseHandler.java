/*
 * Callbacks for VirtualOrderDetailActivity's settlement verification request. The start shows
 * loadingLayout and hides loadFailureLayout. A JSON reply is logged and parsed by parseShopInfo,
 * and a failure posts MSG_FAILURE to shopHandler.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 实物结算验证返回结果
 * @Title: PhysicalSettlementVerifyResponseHandler.java 
 */
class PhysicalSettlementVerifyResponseHandler extends JsonHttpResponseHandler {

    final VirtualOrderDetailActivity activity;

    PhysicalSettlementVerifyResponseHandler(VirtualOrderDetailActivity activity) {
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
        Logger.info("info", "=========实物结算验证返回的Json===" + response);
        // The order info and price handlers use this same parseShopInfo path, so changing the
        // response shape it expects affects all three requests.
        activity.parseShopInfo(response);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        activity.shopHandler.obtainMessage(VirtualOrderDetailActivity.MSG_FAILURE).sendToTarget();
    }

}
