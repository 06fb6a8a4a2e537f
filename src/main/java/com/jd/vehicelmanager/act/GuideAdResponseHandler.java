/*
 * Callbacks for the guide screen's advert request. A success logs the JSON and passes it to
 * parseAdvert. A failure posts code 4 to the activity's handler.
 */
package com.jd.vehicelmanager.act;

import org.apache.http.Header;
import org.json.JSONObject;

import com.jd.vehicelmanager.util.Logger;
import com.loopj.android.http.JsonHttpResponseHandler;

class GuideAdResponseHandler extends JsonHttpResponseHandler {


	GuideAdResponseHandler(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		Logger.info("info","====广告===="+response.toString());
		activity.parseAdvert(response);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		// The message carries no error details, only the what code 4.
		activity.handler.obtainMessage(4).sendToTarget();
	}
	final GuideActivity	activity;

}
