package com.jd.vehicelmanager.fragment;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 经销商列表请求
 * 
 */
class SellerResponseHandler extends com.g.a.a.v {
	
	final SellerFragment fragment;
		
	SellerResponseHandler(SellerFragment fragment){
		this.fragment = fragment;
	}

	/**
	 * Posts message 2, which SellerHandler shows as the failure layout.
	 */
	@Override
	public void a(int arg0, Header[] arg1, Throwable arg2,
			JSONObject arg3) {
		super.a(arg0, arg1, arg2, arg3);
		// failure
		this.fragment.handler.obtainMessage(2)
				.sendToTarget();
	}

	@Override
	public void a(int statusCode, Header[] headers, JSONObject response) {
		super.a(statusCode, headers, response);
		this.fragment.parseStoreList(response);
	}

	@Override
	public void a() {
		super.a();
		// Hides both hint layouts so an old empty or failure view does not remain.
		this.fragment.noDataLayout.setVisibility(View.GONE);
		this.fragment.failureLayout.setVisibility(View.GONE);
	}

}
