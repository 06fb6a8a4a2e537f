package com.jd.vehicelmanager.act;

import com.g.a.a.v;
import com.jd.vehicelmanager.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

class CollectionResponseHandler extends v {
	final RealOrderDetailActivity activity;

	CollectionResponseHandler(RealOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a() {
		// No loading layout is shown for this request.
		super.a();
	}

	@Override
	public void a(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		super.a(statusCode, headers, throwable, errorResponse);
		// With a throwable, message 2 goes to detailHandler, as in SettlementVerifyHandler.
		activity.detailHandler.obtainMessage(2).sendToTarget();
	}

	@Override
	public void a(int statusCode, Header[] headers,
			JSONObject response) {
		super.a(statusCode, headers, response);
		Logger.info("info", "========返回集合=====" + response.toString());
		// The body goes to parseCouponResponse.
		activity.handleCouponResponse(response);
	}
}
