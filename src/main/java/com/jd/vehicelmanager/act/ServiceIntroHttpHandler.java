/*
 * Receives the JSON reply to ServiceIntroActivity's introduction request. onStart shows the
 * loading layout and hides the no-data and failure layouts, so a retry does not leave an earlier
 * result on screen. A reply body is logged and handed to handleDetailResponse. A failure changes
 * no view here; it posts MSG_ERROR to the activity's uiHandler, which then updates the screen.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.jd.vehicelmanager.util.Logger;
import com.loopj.android.http.JsonHttpResponseHandler;

class ServiceIntroHttpHandler extends JsonHttpResponseHandler {

    final ServiceIntroActivity activity;

    ServiceIntroHttpHandler(ServiceIntroActivity activity){
        this.activity=activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        activity.uiHandler.obtainMessage(ServiceIntroActivity.MSG_ERROR).sendToTarget();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        Logger.info("info","========返回数据====="+response.toString());
        activity.handleDetailResponse(response);
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.loadingLayout.setVisibility(View.VISIBLE);
        activity.noDataLayout.setVisibility(View.GONE);
        activity.failureLayout.setVisibility(View.GONE);
    }
}
