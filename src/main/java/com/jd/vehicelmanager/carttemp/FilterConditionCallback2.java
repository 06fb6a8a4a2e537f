/*
 * Callback for the request sent by GoodsFilterView2's getFliterCondition. onStart shows the
 * loading view and hides the failure view. Success hands the JSON to parseConditions, which posts
 * the loaded or failed message itself. An HTTP failure posts MSG_FAILED, which GoodsFilterHandler
 * turns into showing the failure view.
 */
package com.jd.vehicelmanager.carttemp;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;
import com.loopj.android.http.JsonHttpResponseHandler;


class FilterConditionCallback2 extends JsonHttpResponseHandler {
	final GoodsFilterView2 owner;

	FilterConditionCallback2(GoodsFilterView2 goodsFilterView2) {
		this.owner = goodsFilterView2;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error,
			JSONObject response) {
		super.onFailure(statusCode, headers, error, response);
		owner.handler.obtainMessage(GoodsFilterView2.MSG_FAILED).sendToTarget();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		owner.parseConditions(response);
	}

	@Override
	public void onStart() {
		super.onStart();
		owner.loadingView.setVisibility(View.VISIBLE);
		owner.failureView.setVisibility(View.GONE);
	}
}
