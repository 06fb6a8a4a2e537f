/*
 * Handles the store info request. onStart shows loading and hides the failure and no-data layouts.
 * A success logs the JSON and passes it to parseStoreInfo. A failure posts MSG_STEP_2 to the
 * activity's handler.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

class StoreIntroHttpHandler extends JsonHttpResponseHandler {
    
    final StoreIntroActivity activity;
    
    StoreIntroHttpHandler(StoreIntroActivity param) {
        activity = param;
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers, final Throwable throwable, final JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        // StoreIntroHandler then applies its fromWhere check to the loading layout before acting
        // on the code.
        this.activity.handler.obtainMessage(StoreIntroActivity.MSG_STEP_2).sendToTarget();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        // response must not be null, since toString is called on it before parsing.
        Logger.info("info", "======response=====" + response.toString());
        this.activity.parseStoreInfo(response);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Hiding both error layouts keeps a repeat request from showing a stale failure or empty
        // state.
        this.activity.loadingLayout.setVisibility(View.VISIBLE);
        this.activity.loadingFailureLayout.setVisibility(View.GONE);
        this.activity.noDataLayout.setVisibility(View.GONE);
    }
}
