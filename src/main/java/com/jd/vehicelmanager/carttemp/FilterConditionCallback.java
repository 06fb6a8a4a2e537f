/*
 * Response handler for the car-maintenance filter request. On start it shows the popup's loading
 * layout and hides the failure layout. A successful JSON body goes to parseFilterCondition, and a
 * failure posts MSG_FAILED so the handler reveals the retry layout.
 */
package com.jd.vehicelmanager.carttemp;

import android.view.View;


import com.loopj.android.http.JsonHttpResponseHandler;
import org.apache.http.Header;
import org.json.JSONObject;

class FilterConditionCallback extends JsonHttpResponseHandler {
	final FilterPopupView filterView;

	FilterConditionCallback(final FilterPopupView filterPopupView) {
		super();
		this.filterView = filterPopupView;
	}

	@Override
	public void onFailure(final int statusCode, final Header[] headers,
			final Throwable throwable, final JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		// The handler hides the loading layout for every message it receives.
		this.filterView.handler.obtainMessage(FilterPopupView.MSG_FAILED).sendToTarget();
	}

	@Override
	public void onSuccess(final int statusCode, final Header[] headers,
			final JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		this.filterView.parseFilterCondition(response);
	}

	@Override
	public void onStart() {
		super.onStart();
		this.filterView.loadingLayout.setVisibility(View.VISIBLE);
		this.filterView.failureLayout.setVisibility(View.GONE);
	}
}
