/*
 * Callback for the product detail request. onStart shows loadingLayout and hides the failure
 * layout. A failure posts MSG_FAILURE to detailHandler, and a success logs the JSON and passes it
 * to parseProductDetail.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

class ProductDetailInfoResponseHandler extends JsonHttpResponseHandler {
    final ProductDetailActivity activity;

    ProductDetailInfoResponseHandler(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
            JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        this.activity.detailHandler.obtainMessage(ProductDetailActivity.MSG_FAILURE).sendToTarget();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
            JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        // The log line calls response.toString(), so a null success body throws here, before
        // parsing.
        Logger.info("info", "===response=====" + response.toString());
        this.activity.parseProductDetail(response);
    }

    @Override
    public void onStart() {
        super.onStart();
        this.activity.loadingLayout.setVisibility(View.VISIBLE);
        this.activity.loadingFailureLayout.setVisibility(View.GONE);
    }
}
