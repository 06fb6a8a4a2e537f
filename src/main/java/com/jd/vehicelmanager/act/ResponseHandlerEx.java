package com.jd.vehicelmanager.act;

import android.content.Context;

import com.jd.vehicelmanager.util.Logger;

import org.apache.http.Header;

import com.loopj.android.http.TextHttpResponseHandler;

/**
 * Text response handler with the short callbacks: onSuccess(String) gets the body as text and
 * onFailure(Throwable) the error. Callers override both; the base versions only log.
 */
public class ResponseHandlerEx extends TextHttpResponseHandler {

	protected final Context context;

	public ResponseHandlerEx(Context context) {
		super();
		this.context = context;
	}

	public void onSuccess(String result) {
		Logger.info("info", "=====response=====" + result);
	}

	public void onFailure(Throwable error) {
		Logger.info("info", "=====request failed=====" + error);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		onSuccess(responseString);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		onFailure(throwable);
	}
}
