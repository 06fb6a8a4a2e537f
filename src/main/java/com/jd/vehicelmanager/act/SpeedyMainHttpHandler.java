/*
 * Connects an async JSON request to the maintenance screen. onStart shows loadingView. A failure
 * posts MSG_FAILURE to the activity's handler. A successful JSON object goes to
 * handleMaintainResponse, which decides what happens next.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;
import com.loopj.android.http.JsonHttpResponseHandler;


class SpeedyMainHttpHandler extends JsonHttpResponseHandler {

    final SpeedyMainTainActivity activity;
    
    SpeedyMainHttpHandler(SpeedyMainTainActivity param) {
        activity = param;
    }

    @Override
    public void onStart() {
        super.onStart();
        this.activity.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        // The failure is queued as a message, so the activity's handler does the view work instead
        // of this callback.
        this.activity.handler.obtainMessage(SpeedyMainTainActivity.MSG_FAILURE).sendToTarget();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        this.activity.handleMaintainResponse(response);
    }
}
