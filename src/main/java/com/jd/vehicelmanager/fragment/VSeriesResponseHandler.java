package com.jd.vehicelmanager.fragment;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.jd.vehicelmanager.util.Logger;

class VSeriesResponseHandler extends com.g.a.a.v {
	
	final VSeriesFragment fragment;
	
	VSeriesResponseHandler(VSeriesFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void a() {
		super.a();
		// This handler shows the loading view itself; VSeriesHandler hides it on every message.
		this.fragment.loadingView.setVisibility(View.VISIBLE);
	}

	/**
	 * Does not call super, unlike the other overrides here.
	 */
	@Override
	public void a(int arg0, Header[] arg1,
			String arg2, Throwable arg3) {
		// failure
		this.fragment.handler.obtainMessage(2).sendToTarget();
		Logger.error("info", "====车型请求onFailure====="+arg2);
	}

	@Override
	public void a(int statusCode, Header[] headers, JSONObject response) {
		super.a(statusCode, headers, response);
		Logger.info("info", "====车型请求onSuccess===="+response);
		this.fragment.parseSeriesList(response);
	}
}
