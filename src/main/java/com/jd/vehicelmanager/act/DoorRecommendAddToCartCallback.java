/*
 * Tracks an add-to-cart request for DoorRecommendPartsActivity. The loading layout is shown on
 * start and hidden on both success and failure. A reply with code "0" shows a success toast,
 * stores the parsed cart count in the static ProductDetailActivity.cartCount and sends empty
 * message 0 to the activity's handler.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.CartUtils;
import com.jd.vehicelmanager.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加入购物车
 */
class DoorRecommendAddToCartCallback extends JsonHttpResponseHandler {

    final DoorRecommendPartsActivity activity;

    DoorRecommendAddToCartCallback(DoorRecommendPartsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            if (response != null) {
                // A null response or any code other than "0" leaves the cart count unchanged; a
                // missing code key ends in the catch below.
                if ("0".equals(response.getString("code"))) {
                    ToastUtil.showToast(activity, "成功添加到购物车");
                    ProductDetailActivity.cartCount = CartUtils
                            .parseCartCount(response.toString());
                    activity.handler
                            .sendEmptyMessage(0);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Placed after the try so the loading layout is hidden whether parsing succeeded, failed
        // or was skipped.
        activity.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
            JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        activity.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.loadingLayout.setVisibility(View.VISIBLE);
    }
}
