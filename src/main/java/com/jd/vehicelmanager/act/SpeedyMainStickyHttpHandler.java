/*
 * The same request flow as SpeedyMainHttpHandler, aimed at SpeedyMainTainActivitySticky. onStart
 * shows loadingView, a failure posts MSG_FAILURE, and a success passes the JSON to
 * handleMaintainResponse.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;
import com.loopj.android.http.JsonHttpResponseHandler;


class SpeedyMainStickyHttpHandler extends JsonHttpResponseHandler {

    final SpeedyMainTainActivitySticky activity;
    
    SpeedyMainStickyHttpHandler(SpeedyMainTainActivitySticky param) {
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
        // The failure goes through the activity's handler queue instead of changing views inside
        // this callback.
        this.activity.handler.obtainMessage(SpeedyMainTainActivitySticky.MSG_FAILURE).sendToTarget();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        // The activity decides which message, if any, ends the loading state for a successful
        // response.
        this.activity.handleMaintainResponse(response);
    }
}
