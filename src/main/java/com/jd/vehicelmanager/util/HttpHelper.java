package com.jd.vehicelmanager.util;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * Gateway call with a send time; sends through {@link RequestHelper}.
 */
public class HttpHelper {

	public static void postTimestamped(Context context, String url, RequestParams params,
			ResponseHandlerInterface handler) {
		RequestHelper.postTimestamped(context, url, params, handler);
	}
}
