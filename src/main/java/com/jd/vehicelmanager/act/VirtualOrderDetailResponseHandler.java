/*
 * Callbacks for the order detail request of VirtualOrderDetailActivity. A JSON reply is passed to
 * parseOrderInfo, while the start and failure overrides only call the base class, so a failed
 * request changes no view from here.
 */
package com.jd.vehicelmanager.act;


import com.loopj.android.http.JsonHttpResponseHandler;
import org.apache.http.Header;
import org.json.JSONObject;

// 订单信息
class VirtualOrderDetailResponseHandler extends JsonHttpResponseHandler {

    final VirtualOrderDetailActivity activity;

    VirtualOrderDetailResponseHandler(VirtualOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        activity.parseOrderInfo(response);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
    }

}
