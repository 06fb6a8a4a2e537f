package com.jd.vehicelmanager.act;

import com.g.a.a.v;

import org.apache.http.Header;
import org.json.JSONObject;

// 订单信息
class VirtualOrderDetailResponseHandler extends v {

    final VirtualOrderDetailActivity activity;

    VirtualOrderDetailResponseHandler(VirtualOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        super.a();
    }

    @Override
    public void a(int statusCode, Header[] headers, JSONObject response) {
        super.a(statusCode, headers, response);
        activity.parseOrderInfo(response);
    }

    /**
     * Failure only runs the base method. No message is posted and no layout changes here, so the
     * screen stays as it was.
     */
    @Override
    public void a(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.a(statusCode, headers, throwable, errorResponse);
    }

}
