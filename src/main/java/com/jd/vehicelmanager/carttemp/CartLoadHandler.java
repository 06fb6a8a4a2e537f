/*
 * Drives the cart screen through one load request. onStart shows the loading view. onSuccess
 * resets the checked set and item count, parses the cart, updates ProductDetailActivity's static
 * cart count and hides the empty, failure and loading views. onFailure shows the failure layout
 * and posts message 4 to resultHandler.
 */
package com.jd.vehicelmanager.carttemp;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.act.ProductDetailActivity;
import com.jd.vehicelmanager.util.CartUtils;
import com.jd.vehicelmanager.util.Logger;

class CartLoadHandler extends JsonHttpResponseHandler {

    final ShoppingCartActivity activity;

    CartLoadHandler(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                  JSONObject response) {
        super.onSuccess(statusCode, headers, response);

        // The checked items and itemCount are reset before parseCart, so nothing from an earlier
        // load carries over into the new data.
        activity.checkedItems.clear();

        Logger.info("info", "====购物车====" + response.toString());

        activity.itemCount = 0;

        activity.parseCart(response);
        ProductDetailActivity.cartCount = CartUtils.parseCartCount(response.toString());
        // This shows the edit button and hides the empty layout regardless of content.
        // CartUiHandler message 5 can later show the empty state again when shopGroups is empty.
        activity.noDataLayout.setVisibility(View.GONE);
        activity.editButton.setVisibility(View.VISIBLE);
        activity.loadFailureLayout.setVisibility(View.GONE);
        activity.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                  Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);

        activity.loadFailureLayout.setVisibility(View.VISIBLE);
        activity.loadingView.setVisibility(View.GONE);
        activity.resultHandler.obtainMessage(4).sendToTarget();


    }

    @Override
    public void onStart() {
        super.onStart();
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.loadFailureLayout.setVisibility(View.GONE);
    }
}
