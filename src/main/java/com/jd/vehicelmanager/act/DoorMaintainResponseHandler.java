/*
 * Handles the dealer request reply for DoorMaintainActivity. onStart hides the service filter
 * until data arrives. A successful reply is logged and passed to parseAliasResponse. A failure
 * posts MSG_ERROR to the activity's handler.
 */
package com.jd.vehicelmanager.act;

import org.apache.http.Header;
import org.json.JSONObject;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

class DoorMaintainResponseHandler extends JsonHttpResponseHandler {
    final DoorMaintainActivity activity;

    DoorMaintainResponseHandler(DoorMaintainActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onStart() {
        super.onStart();
        activity.serviceFilterLayout.setVisibility(View.GONE);
    }
    
    /**
     * JsonHttpResponseHandler has separate failure callbacks for JSON and String bodies; only the
     * String one is overridden here.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers,
            String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        activity.handler.obtainMessage(DoorMaintainActivity.MSG_ERROR).sendToTarget();
    }
    
    @Override
    public void onSuccess(int statusCode, Header[] headers,
            JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        Logger.info("info", "========商家Json====="+response.toString());
        activity.parseAliasResponse(response);
    }
}
