/*
 * Response handler for the keyword search request. It follows FilterConditionCallback but logs the
 * whole response and passes it to parseJDSearchResult, whose price and brand lists feed the same
 * handler and grids. A failure posts MSG_FAILED, which reveals the tap-to-retry layout.
 */
package com.jd.vehicelmanager.carttemp;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

class JdSearchCallback extends JsonHttpResponseHandler {
	final FilterPopupView filterView;

	JdSearchCallback(final FilterPopupView filterView) {
		super();
		this.filterView = filterView;
	}

	@Override
	public void onFailure(final int statusCode, final Header[] headers,
			final Throwable throwable, final JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		this.filterView.handler.obtainMessage(FilterPopupView.MSG_FAILED).sendToTarget();
	}

	@Override
	public void onSuccess(final int statusCode, final Header[] headers,
			final JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		Logger.info(
				"info",
				"========自定义检索返回集合=====" + response.toString());
		this.filterView.parseJDSearchResult(response);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Showing loading and hiding failure here matters on a retry, when the failure layout is
		// still visible.
		this.filterView.loadingLayout.setVisibility(View.VISIBLE);
		this.filterView.failureLayout.setVisibility(View.GONE);
	}
}
