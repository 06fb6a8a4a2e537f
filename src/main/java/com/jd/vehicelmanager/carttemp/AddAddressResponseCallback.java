/*
 * Response handler for an address request made by AddAddressActivity. On success it hides both the
 * failure and loading layouts and passes the JSON to the activity's handleNewAddressesResponse. On
 * failure and on start it only defers to the base class, so neither layout is changed then.
 */
package com.jd.vehicelmanager.carttemp;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;
import com.loopj.android.http.JsonHttpResponseHandler;


class AddAddressResponseCallback extends JsonHttpResponseHandler {
	final AddAddressActivity owner;

	AddAddressResponseCallback(AddAddressActivity addAddressActivity) {
		this.owner = addAddressActivity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		owner.loadingFailureLayout.setVisibility(View.GONE);
		owner.loadingView.setVisibility(View.GONE);
		owner.handleNewAddressesResponse(response);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error,
			JSONObject response) {
		super.onFailure(statusCode, headers, error, response);
	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
