/*
 * Handles the server's reply to an add-to-cart request made from the product detail screen.
 * onStart shows the activity's loading layout, and both onFailure and onSuccess hide it again, so
 * the spinner covers one request. When the reply's "code" is "0", it shows a toast, stores the
 * cart count parsed from the reply in the static ProductDetailActivity.cartCount, and posts
 * message 10 to the activity's detailHandler.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.CartUtils;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加到购物车
 * 
 */
class AddToCartResponseHandler extends JsonHttpResponseHandler {
	final ProductDetailActivity activity;

	AddToCartResponseHandler(ProductDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onStart() {
		super.onStart();
		activity.loadingLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		activity.loadingLayout.setVisibility(View.GONE);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		Logger.info("info", "====购物车====" + response.toString());
		if (response != null) {
			try {
				String code = response.getString("code");
				// 加入成功
				if ("0".equals(code)) {
					ToastUtil.showToast(activity, "成功添加到购物车");
					// The count is parsed from the serialized reply text. The field is static, so
					// every ProductDetailActivity instance shares it.
					ProductDetailActivity.cartCount = CartUtils.parseCartCount(response.toString());
					activity.detailHandler.sendEmptyMessage(10);
				}
			} catch (JSONException e) {
				// A reply without a readable "code" ends up here, and execution still falls
				// through to hide the loading layout.
				e.printStackTrace();
			}
		}
		// Runs for every successful reply, including replies with a non-zero code and replies that
		// raised a JSON error.
		activity.loadingLayout.setVisibility(View.GONE);
	}
}
