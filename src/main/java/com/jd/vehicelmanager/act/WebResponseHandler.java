/*
 * Callbacks for WebActivity's product-info request. onStart shows the loading layout, a failure
 * posts MSG_PRODUCT_FAIL to the activity's handler, and a success logs the body and passes it to
 * handleProductInfo.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

class WebResponseHandler extends JsonHttpResponseHandler {
    final WebActivity activity;

    WebResponseHandler(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                  Throwable throwable, JSONObject response) {
        super.onFailure(statusCode, headers, throwable, response);
        // Only the message is sent, so the loading layout stays visible until the handler
        // processes it.
        activity.handler.obtainMessage(WebActivity.MSG_PRODUCT_FAIL).sendToTarget();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        Logger.info("info", "========返回的商品信息====="
                + response.toString());
        // On success nothing here hides the loading layout; that is left to handleProductInfo.
        activity.handleProductInfo(response);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Shows the loading layout while the request runs; the handler hides it on every message.
        activity.loadingLayout.setVisibility(View.VISIBLE);
    }
}
