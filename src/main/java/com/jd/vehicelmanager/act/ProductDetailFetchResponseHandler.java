/*
 * Handles the request for a product's SKU options in ProductDetailActivity. onStart shows the
 * standard loading view and hides its failure and no-data views. A failure posts MSG_FAILURE to
 * skuHandler, and a success logs the JSON and forwards it to parseSkuOptions.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

class ProductDetailFetchResponseHandler extends JsonHttpResponseHandler {
    final ProductDetailActivity activity;

    ProductDetailFetchResponseHandler(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
            JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        // The failure goes to skuHandler rather than detailHandler, keeping it apart from the
        // messages of the main detail request.
        this.activity.skuHandler.obtainMessage(ProductDetailActivity.MSG_FAILURE).sendToTarget();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
            JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        Logger.info("info", "===response=====" + response.toString());
        this.activity.parseSkuOptions(response);
    }

    @Override
    public void onStart() {
        super.onStart();
        // These standard views belong to the option area and are separate from the loadingLayout
        // that the detail request uses.
        this.activity.standardLoadingView.setVisibility(View.VISIBLE);
        this.activity.standardFailureView.setVisibility(View.GONE);
        this.activity.standardNoDataView.setVisibility(View.GONE);
    }
}
