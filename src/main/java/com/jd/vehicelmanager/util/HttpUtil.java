package com.jd.vehicelmanager.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * Older entry to the gateway; sends through {@link RequestHelper}. getInstance() is the shared
 * async client (its HTTP context holds the cookie store).
 */
public class HttpUtil {

	public static AsyncHttpClient getInstance() {
		return RequestHelper.getClient();
	}

	public static void request(Context context, String url, RequestParams params, ResponseHandlerInterface handler) {
		RequestHelper.request(context, url, params, handler);
	}

	public static void sendRequest(Context context, String url, RequestParams params, ResponseHandlerInterface handler) {
		RequestHelper.sendRequest(context, url, params, handler);
	}
}
