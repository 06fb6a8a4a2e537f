package com.jd.vehicelmanager.act;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.jd.vehicelmanager.util.Logger;

class HisVirtualOrderSettlementResponseHandler extends com.g.a.a.v {
	
	HisVirtualOrderSettlementResponseHandler(HisVirtualOrderDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void a() {
		super.a();
		this.activity.loadingLayout.setVisibility(View.VISIBLE);
		this.activity.loadingFailureLayout.setVisibility(View.GONE);
	}
	
	/**
	 * This goes to errorHandler, not resultHandler, so it is reported as a failed cancel and not
	 * as a failed load.
	 */
	@Override
	public void a(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		super.a(statusCode, headers, throwable, errorResponse);
		activity.errorHandler.obtainMessage(2).sendToTarget();
	}
	
	/**
	 * parseStatusResponse gets the JSON unparsed.
	 */
	@Override
	public void a(int statusCode, Header[] headers,
			JSONObject response) {
		super.a(statusCode, headers, response);
		Logger.info("info", "=========实物结算验证返回的Json===" + response);
		activity.parseStatusResponse(response);
	
	}
	
	final HisVirtualOrderDetailActivity activity;

}
