package com.jd.vehicelmanager.act;

import org.apache.http.Header;
import org.json.JSONObject;

import com.jd.vehicelmanager.util.Logger;

class GuideAdResponseHandler extends com.g.a.a.v {


	GuideAdResponseHandler(GuideActivity activity) {
		this.activity = activity;
	}

	/**
	 * response must be non-null, because toString is called for the log before parseAdvert.
	 */
	@Override
	public void a(int statusCode, Header[] headers,
			JSONObject response) {
		super.a(statusCode, headers, response);
		Logger.info("info","====广告===="+response.toString());
		activity.parseAdvert(response);
	}

	/**
	 * Posts message 4 to the activity's handler.
	 */
	@Override
	public void a(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		super.a(statusCode, headers, throwable, errorResponse);
		activity.handler.obtainMessage(4).sendToTarget();
	}
	final GuideActivity	activity;

}
