/*
 * Handles the reply to the cooperating-city request from CoopCityActivity. onStart shows loading
 * and hides the no-data and failure layouts, so a retry clears an earlier error. A successful
 * reply is logged and passed to handleCitiesResponse. A failure posts message 2 to the activity's
 * handler, the failure code in CoopCityHandler.
 */
package com.jd.vehicelmanager.act;

import org.apache.http.Header;
import org.json.JSONObject;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

class CoopCityResponseHandler extends JsonHttpResponseHandler {
    final CoopCityActivity activity;

    CoopCityResponseHandler(CoopCityActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onStart() {
        super.onStart();
        activity.loadingLayout.setVisibility(View.VISIBLE);
        activity.noDataLayout.setVisibility(View.GONE);
        activity.failureLayout.setVisibility(View.GONE);
    }
    
    @Override
    public void onFailure(int statusCode, Header[] headers,
            Throwable throwable, JSONObject response) {
        super.onFailure(statusCode, headers, throwable, response);
        activity.handler.obtainMessage(2).sendToTarget();
    }
    
    @Override
    public void onSuccess(int statusCode, Header[] headers,
            JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        Logger.info("info", "=========返回的Json==="+response);
        activity.handleCitiesResponse(response);
    }
}
