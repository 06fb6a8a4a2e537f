/*
 * Callback for AccessoriesFilterView's property request. onStart shows the loading layout and
 * hides the failure layout. Success passes the JSON to parseFilterResponse, and an HTTP failure
 * posts MSG_FAILURE to the view's handler, leaving the layouts to that handler.
 */
package com.jd.vehicelmanager.carttemp;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;
import com.loopj.android.http.JsonHttpResponseHandler;


class PropertyFilterCallback extends JsonHttpResponseHandler {
	final AccessoriesFilterView owner;

	PropertyFilterCallback(AccessoriesFilterView accesslesFilterView) {
		this.owner = accesslesFilterView;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error,
			JSONObject response) {
		super.onFailure(statusCode, headers, error, response);
		owner.handler.obtainMessage(AccessoriesFilterView.MSG_FAILURE).sendToTarget();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		owner.parseFilterResponse(response);
	}

	@Override
	public void onStart() {
		super.onStart();
		owner.loadingLayout.setVisibility(View.VISIBLE);
		owner.failureLayout.setVisibility(View.GONE);
	}
}
