/*
 * Forwards one request's outcome to a ServiceFilterView. Starting shows the owner's loading layout
 * and hides its failure layout. A successful JSON body is handed to parseCities, and any failure
 * posts MSG_FAILURE to the owner's handler, which decides what the user sees next.
 */
package com.jd.vehicelmanager.carttemp;

import android.view.View;


import com.loopj.android.http.JsonHttpResponseHandler;
import org.apache.http.Header;
import org.json.JSONObject;

class OwnerFilterCallback extends JsonHttpResponseHandler {

	final ServiceFilterView owner;

	OwnerFilterCallback(final ServiceFilterView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onFailure(int statusCode, final Header[] headers,
			final Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		owner.handler.obtainMessage(ServiceFilterView.MSG_FAILURE).sendToTarget();
	}

	@Override
	public void onSuccess(final int statusCode, final Header[] headers,
			final JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		owner.parseCities(response);
	}

	@Override
	public void onStart() {
		super.onStart();
		owner.loadingLayout.setVisibility(View.VISIBLE);
		owner.failureLayout.setVisibility(View.GONE);
	}

}
