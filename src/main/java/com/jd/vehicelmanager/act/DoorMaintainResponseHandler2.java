package com.jd.vehicelmanager.act;

import com.g.a.a.v;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 关键字数据获取
 * 
 */
class DoorMaintainResponseHandler2 extends v {
	private final SearchDoorMaintainActivity activity;

	DoorMaintainResponseHandler2(SearchDoorMaintainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		super.a(statusCode, headers, throwable, errorResponse);
		// Posts what 2 to the activity's handler after the superclass call.
		activity.handler.obtainMessage(2).sendToTarget();
	}

	@Override
	public void a(int statusCode, Header[] headers, JSONObject response) {
		super.a(statusCode, headers, response);
		// The response is handed to parseKeywords after the superclass call.
		activity.parseKeywords(response);

	}

	@Override
	public void a() {
		super.a();
	}
}
