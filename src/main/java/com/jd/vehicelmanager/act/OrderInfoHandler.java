package com.jd.vehicelmanager.act;

import android.view.View;

import com.g.a.a.v;
import com.jd.vehicelmanager.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

class OrderInfoHandler extends v {

    final VirtualPayResultActivity activity;

    OrderInfoHandler(final VirtualPayResultActivity activity) {
	super();
	this.activity = activity;
    }

    @Override
    public void a(final int statusCode, final Header[] headers,
	    final Throwable throwable, final JSONObject errorResponse) {
	super.a(statusCode, headers, throwable, errorResponse);
	activity.parseHandler.obtainMessage(2).sendToTarget();
    }

    @Override
    public void a(final int statusCode, final Header[] headers,
	    final JSONObject response) {
	super.a(statusCode, headers, response);
	Logger.info("info", "=======返回的订单信息=====" + response.toString());
	activity.parseOrderDetail(response);
    }

    @Override
    public void a() {
	super.a();
	activity.loadingLayout.setVisibility(View.VISIBLE);
	activity.loadingFailureLayout.setVisibility(View.GONE);
    }
}
