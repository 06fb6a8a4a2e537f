package com.jd.vehicelmanager.carttemp;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.g.a.a.v;

class AddAddressResponseCallback extends v {
	final AddAddressActivity owner;

	AddAddressResponseCallback(AddAddressActivity addAddressActivity) {
		this.owner = addAddressActivity;
	}

	@Override
	public void a(int statusCode, Header[] headers, JSONObject response) {
		super.a(statusCode, headers, response);
		// Both loading and failure layouts are hidden before parsing, so neither stays visible
		// whatever parsing does. The other two overrides only call super.
		owner.loadingFailureLayout.setVisibility(View.GONE);
		owner.loadingView.setVisibility(View.GONE);
		owner.handleNewAddressesResponse(response);
	}

	@Override
	public void a(int statusCode, Header[] headers, Throwable error,
			JSONObject response) {
		super.a(statusCode, headers, error, response);
	}

	@Override
	public void a() {
		super.a();
	}
}
