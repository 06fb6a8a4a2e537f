/*
 * Runs the store detail request. onStart shows loadingLayout and hides the failure and no-data
 * layouts. A success logs the JSON and passes it to parseStoreDetail. A failure posts MSG_FAILURE
 * to the activity's handler.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

class StoreDetailHttpHandler extends JsonHttpResponseHandler {

    final StoreDetailActivity activity;
    
    StoreDetailHttpHandler(StoreDetailActivity param) {
        activity = param;
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers, final Throwable throwable, final JSONObject errorResponse) {
        // This overload receives failures whose body parsed as a JSON object.
        super.onFailure(statusCode, headers, throwable, errorResponse);
        this.activity.handler.obtainMessage(StoreDetailActivity.MSG_FAILURE).sendToTarget();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        // response must not be null, since toString is called on it before parsing.
        Logger.info("info", "======response=====" + response.toString());
        this.activity.parseStoreDetail(response);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resetting both error layouts means a retry starts from a plain loading state, with no
        // stale failure or empty view left from an earlier attempt.
        this.activity.loadingLayout.setVisibility(View.VISIBLE);
        this.activity.loadingFailureLayout.setVisibility(View.GONE);
        this.activity.noDataLayout.setVisibility(View.GONE);
    }
}
