/*
 * Handles the paged service list request for the store intro screen. A success passes the JSON to
 * parseServiceList. A failure posts MSG_STEP_2 to the activity's handler.
 */
package com.jd.vehicelmanager.act;

import org.apache.http.Header;
import org.json.JSONObject;
import com.loopj.android.http.JsonHttpResponseHandler;


/**
 * Loads service list pages. Unlike StoreIntroHttpHandler, its onStart changes no layouts.
 */
class StoreIntroDetailHttpHandler extends JsonHttpResponseHandler {
    
    final StoreIntroActivity activity;
    
    StoreIntroDetailHttpHandler(StoreIntroActivity param) {
        activity = param;
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers, final Throwable throwable, final JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        // This is the same code StoreIntroHttpHandler sends, so a failed page load and a failed
        // store load reach StoreIntroHandler the same way.
        this.activity.handler.obtainMessage(StoreIntroActivity.MSG_STEP_2).sendToTarget();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        this.activity.parseServiceList(response);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
