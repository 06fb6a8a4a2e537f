package com.jd.vehicelmanager.act;

import android.view.View;

import com.jd.vehicelmanager.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

class RefundStatusHandler extends com.g.a.a.v {
    final VirtualPayResultActivity activity;

    RefundStatusHandler(final VirtualPayResultActivity activity) {
	this.activity = activity;
    }

    @Override
    public void a(final int statusCode, final Header[] headers,
	    final Throwable error, final JSONObject response) {
	super.a(statusCode, headers, error, response);
	activity.refundHandler.obtainMessage(2).sendToTarget();
    }

    @Override
    public void a(final int statusCode, final Header[] headers,
	    final JSONObject response) {
	super.a(statusCode, headers, response);
	Logger.info("info", "=======返回商品退款状态信息=====" + response.toString());
	activity.parseRefundResponse(response);
    }

    @Override
    public void a() {
	super.a();
	activity.loadingLayout.setVisibility(View.VISIBLE);
	activity.loadingFailureLayout.setVisibility(View.GONE);
    }
}
