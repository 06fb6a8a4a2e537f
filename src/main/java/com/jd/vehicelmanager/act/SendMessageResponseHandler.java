package com.jd.vehicelmanager.act;

import com.g.a.a.v;
import com.jd.vehicelmanager.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 评价详情数据获取
 * 
 */
class SendMessageResponseHandler extends v {
	private final SendMessageActivity activity;

	SendMessageResponseHandler(SendMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		super.a(statusCode, headers, throwable, errorResponse);
	}

	@Override
	public void a(int statusCode, Header[] headers, JSONObject response) {
		super.a(statusCode, headers, response);
		// response must be non-null, because it is logged with toString() before parsing.
		Logger.info("info", "abc" + response.toString());
		// The comment detail is handed to parseCommentDetail.
		activity.parseCommentDetail(response);

	}

	@Override
	public void a() {
		super.a();
	}
}
