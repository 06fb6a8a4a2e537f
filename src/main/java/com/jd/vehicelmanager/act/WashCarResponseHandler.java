/*
 * Callbacks for WashCarActivity's SKU request. A failure posts MSG_LOAD_ERROR to the activity's
 * handler, a success logs the body and passes it to parseSkuList, and onStart only logs.
 */
package com.jd.vehicelmanager.act;

import org.apache.http.Header;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

class WashCarResponseHandler extends JsonHttpResponseHandler {
    final WashCarActivity activity;

    WashCarResponseHandler(WashCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                  Throwable throwable, JSONObject response) {
        super.onFailure(statusCode, headers, throwable, response);
        activity.handler.obtainMessage(WashCarActivity.MSG_LOAD_ERROR).sendToTarget();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        Logger.info("info", "=====response===="
                + response.toString());
        activity.parseSkuList(response);
    }

    @Override
    public void onStart() {
        // Here the log comes before super.onStart, and no view changes when the request starts.
        Logger.info("info", "==========开始请求======");
        super.onStart();
    }
}
