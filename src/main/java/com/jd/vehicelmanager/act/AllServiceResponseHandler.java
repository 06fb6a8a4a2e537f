/*
 * Callbacks for the AllServiceActivity category request. onStart resets the screen, a failure
 * posts STATE_FAILURE to the activity's handler, and a success logs the body and passes it to
 * parseCategories.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

/**
 * Switches AllServiceActivity's loading, failure and no-data layouts for the request; parsing is
 * left to parseCategories.
 */
class AllServiceResponseHandler extends JsonHttpResponseHandler {
    final AllServiceActivity activity;

    AllServiceResponseHandler(AllServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                  Throwable throwable, JSONObject response) {
        super.onFailure(statusCode, headers, throwable, response);
        // Only a message is sent, so the failure layout changes when the activity's handler
        // processes it, not inside this callback.
        activity.handler.obtainMessage(AllServiceActivity.STATE_FAILURE).sendToTarget();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        Logger.info("info", "===response===="
                + response.toString());
        activity.parseCategories(response);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only loadingLayout stays visible, so a new request hides any failure or no-data view
        // left by an earlier attempt.
        activity.loadingLayout.setVisibility(View.VISIBLE);
        activity.failureLayout.setVisibility(View.GONE);
        activity.noDataLayout.setVisibility(View.GONE);
    }
}
