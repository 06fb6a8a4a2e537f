package com.jd.vehicelmanager.carttemp;

import android.view.View;

import com.g.a.a.v;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Ties the filter-condition request to FilterPopupView. The Throwable overload posts 2, which
 * FilterUiHandler treats as failure. The response overload calls parseFilterCondition, and the
 * no-argument one shows loading.
 */
class FilterConditionCallback extends v {
	final FilterPopupView filterView;

	FilterConditionCallback(final FilterPopupView filterPopupView) {
		super();
		this.filterView = filterPopupView;
	}

	@Override
	public void a(final int statusCode, final Header[] headers,
			final Throwable throwable, final JSONObject errorResponse) {
		super.a(statusCode, headers, throwable, errorResponse);
		this.filterView.handler.obtainMessage(2).sendToTarget();
	}

	@Override
	public void a(final int statusCode, final Header[] headers,
			final JSONObject response) {
		super.a(statusCode, headers, response);
		this.filterView.parseFilterCondition(response);
	}

	@Override
	public void a() {
		super.a();
		this.filterView.loadingLayout.setVisibility(View.VISIBLE);
		this.filterView.failureLayout.setVisibility(View.GONE);
	}
}
