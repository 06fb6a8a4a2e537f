/*
 * Async JSON callback for the more-services request. onStart puts the screen into its loading
 * state. onSuccess logs the body and hands it to parseServices. onFailure only posts MSG_FAILURE
 * to the activity's handler, leaving that handler to change the layouts.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import com.jd.vehicelmanager.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;
import com.loopj.android.http.JsonHttpResponseHandler;

class MoreServiceHttpHandler extends JsonHttpResponseHandler {
    final MoreServiceActivity activity;

    MoreServiceHttpHandler(MoreServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        activity.handler.obtainMessage(MoreServiceActivity.MSG_FAILURE).sendToTarget();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);

        Logger.info("info", "======response=====" + response.toString());
        // 解析数据
        activity.parseServices(response);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Only the loading layout stays visible, so content, failure and empty views from an
        // earlier request are hidden.
        activity.contentLayout.setVisibility(View.GONE);
        activity.loadingLayout.setVisibility(View.VISIBLE);
        activity.failureLayout.setVisibility(View.GONE);
        activity.noDataLayout.setVisibility(View.GONE);
    }
}
