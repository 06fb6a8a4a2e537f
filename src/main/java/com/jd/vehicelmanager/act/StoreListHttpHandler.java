/*
 * Loads the area list for the store list screen. It hides filterText on start, logs a successful
 * JSON response and passes it to parseAreas, and posts MSG_LOAD_ERROR to the activity's handler on
 * failure.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

class StoreListHttpHandler extends JsonHttpResponseHandler {

    final StoreListActivity activity;
    
    StoreListHttpHandler(StoreListActivity param) {
        activity = param;
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        this.activity.handler.obtainMessage(StoreListActivity.MSG_LOAD_ERROR).sendToTarget();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        // response must not be null, since toString is called on it before parsing.
        Logger.info("info", "========区域Json=====" + response.toString());
        this.activity.parseAreas(response);
    }

    @Override
    public void onStart() {
        super.onStart();
        // filterText is hidden as soon as the request starts, before any result arrives.
        this.activity.filterText.setVisibility(View.GONE);
    }
}
