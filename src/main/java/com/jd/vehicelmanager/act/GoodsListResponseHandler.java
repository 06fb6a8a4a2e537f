/*
 * Callbacks for the goods list request. A failure posts MSG_LOAD_FAILURE to the activity's
 * handler. A success logs the JSON and passes it to parseTyreInfo.
 */
package com.jd.vehicelmanager.act;

import org.apache.http.Header;
import org.json.JSONObject;

import com.jd.vehicelmanager.util.Logger;
import com.loopj.android.http.JsonHttpResponseHandler;

class GoodsListResponseHandler extends JsonHttpResponseHandler {

	GoodsListResponseHandler(GoodsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable,
				errorResponse);
		// No onStart override exists here, so this handler changes no layout when the request
		// begins.
		this.activity.handler.obtainMessage(GoodsListActivity.MSG_LOAD_FAILURE).sendToTarget();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		Logger.info("info","=======response  catid======"+response.toString());
		activity.parseTyreInfo(response);

	}

	final GoodsListActivity	activity;
}
