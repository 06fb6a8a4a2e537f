package com.jd.vehicelmanager.carttemp;

import android.content.Context;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * JSON response handler that hands a successful reply to onJSONCallBack. A failed request shows
 * the network-error toast in the given context.
 */
public abstract class AjaxResponseCallback extends JsonHttpResponseHandler {

	protected final Context context;

	public AjaxResponseCallback(Context context) {
		super();
		this.context = context;
	}

	/** The reply body of a successful request. */
	public abstract void onJSONCallBack(JSONObject responseObject);

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		onJSONCallBack(response);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		Logger.info("info", "=====request failed=====" + throwable);
		ToastUtil.showToast(context, "网络出错，请检查网络配置！");
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		Logger.info("info", "=====request failed=====" + throwable);
		ToastUtil.showToast(context, "网络出错，请检查网络配置！");
	}
}
