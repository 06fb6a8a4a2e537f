package com.jd.vehicelmanager.util;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * Gateway call without a context; sends through {@link RequestHelper}.
 */
public class HttpClient {

	public static void request(String url, RequestParams params, ResponseHandlerInterface handler) {
		RequestHelper.request(null, url, params, handler);
	}
}
