package com.jd.vehicelmanager.carttemp;

import com.jd.vehicelmanager.act.RealOrderDetailActivity;
import com.g.a.a.v;
import com.jd.vehicelmanager.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

class RealOrderListCallback extends v {

	final RealOrderDetailActivity activity;

	RealOrderListCallback(RealOrderDetailActivity listActivity) {
		activity = listActivity;
	}

	@Override
	public void a() {
		// Shows no loading overlay, unlike the settle callbacks.
		super.a();
	}

	@Override
	public void a(int statusCode, Header[] headers, JSONObject response) {
		super.a(statusCode, headers, response);
		Logger.info("info", "========返回集合=====" + response.toString());
		activity.handleCouponResponse(response);
	}

	@Override
	public void a(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		super.a(statusCode, headers, throwable, errorResponse);
		// A coupon fetch failure reuses detail what 2 and so shows the whole failure layout.
		activity.detailHandler.obtainMessage(2).sendToTarget();
	}

}
