/*
 * Applies a stock query reply to the product detail screen. The loading layout is shown when the
 * request starts and hidden as soon as a reply or failure arrives. On code 0, it copies "hasStore"
 * into activity.inStock and "storeName" into activity.stockStatus, shows the name, and styles the
 * action button: grey 0xffa6b1bb for "无货", the orange background otherwise.
 */
package com.jd.vehicelmanager.act;

import android.text.TextUtils;
import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.R;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求库存信息
 *
 */
class StoreInfoResponseHandler extends JsonHttpResponseHandler {
	final ProductDetailActivity activity;

	StoreInfoResponseHandler(ProductDetailActivity activity) {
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
		// Hidden before parsing, so a null or malformed reply still clears the spinner.
		activity.loadingLayout.setVisibility(View.GONE);
		if (response == null)
			return;
		try {
			// The code is read with getInt, so a numeric string such as "0" is also accepted.
			int code = response.getInt("code");

			// Non-zero codes leave the stock fields, the text and the button unchanged.
			if (code == 0) {
				JSONObject obtainData = response.getJSONObject("data");
				activity.inStock = obtainData.getBoolean("hasStore");
				activity.stockStatus = obtainData.getString("storeName");
				activity.hasProductText.setText(activity.stockStatus);

				if (!TextUtils.isEmpty(activity.stockStatus)
						&& activity.stockStatus.equals("无货")) {
					activity.actionButton.setClickable(true);
					// Both branches leave the button clickable; only its background differs.
					activity.actionButton.setBackgroundColor(0xffa6b1bb);
				} else {
					activity.actionButton.setClickable(true);
					activity.actionButton
							.setBackgroundResource(R.drawable.shape_orange_btn_bg);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
