/*
 * Callbacks for the order submission request of VirtualOrderDetailActivity. When the request
 * starts, loadingLayout is shown and any loadFailureLayout left by an earlier attempt is hidden. A
 * successful JSON reply is logged and handed to parseSubmitResult. A failure posts MSG_FAILURE to
 * the activity's orderHandler rather than changing views here.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 订单提交结果返回
 */
class OrderSubmitResponseHandler extends JsonHttpResponseHandler {

    final VirtualOrderDetailActivity activity;

    OrderSubmitResponseHandler(VirtualOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        Logger.info("info", "=======返回的提交的订单信息=====" + response.toString());
        activity.parseSubmitResult(response);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        activity.orderHandler.obtainMessage(VirtualOrderDetailActivity.MSG_FAILURE).sendToTarget();
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.loadingLayout.setVisibility(View.VISIBLE);
        activity.loadFailureLayout.setVisibility(View.GONE);
    }

}
