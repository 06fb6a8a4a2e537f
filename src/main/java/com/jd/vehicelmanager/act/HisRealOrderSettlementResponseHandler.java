package com.jd.vehicelmanager.act;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.jd.vehicelmanager.util.Logger;

class HisRealOrderSettlementResponseHandler extends com.g.a.a.v {


	HisRealOrderSettlementResponseHandler(HisRealOrderDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * Shows loading and hides the failure layout.
	 */
	@Override
	public void a() {
		super.a();
		this.activity.loadingLayout.setVisibility(View.VISIBLE);
        this.activity.loadFailureLayout.setVisibility(View.GONE);
	}

	/**
	 * This goes to cancelHandler, not detailHandler, so it is reported as a failed cancel and not
	 * as a failed load.
	 */
	@Override
	public void a(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		super.a(statusCode, headers, throwable, errorResponse);
		activity.cancelHandler.obtainMessage(2).sendToTarget();
	}

	/**
	 * handleCancelResponse gets the JSON unparsed.
	 */
	@Override
	public void a(int statusCode, Header[] headers,
			JSONObject response) {
		super.a(statusCode, headers, response);
		Logger.info("info","=========实物结算验证返回的Json==="+response);
		activity.handleCancelResponse(response);
	
	}

	final HisRealOrderDetailActivity	activity;

}
