/*
 * Handles the reply to a merchant search for DoorMaintainSearResultActivity. A failure posts
 * MSG_ERROR to the activity's handler. A JSON success is logged and handed whole to
 * handleAliasResponse.
 */
package com.jd.vehicelmanager.act;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 搜索商家列表回调
 */
class DoorMaintainSearchCallback extends JsonHttpResponseHandler {

    final DoorMaintainSearResultActivity activity;

    DoorMaintainSearchCallback(DoorMaintainSearResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString,
            Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        // The error is posted as a message rather than applied here, so the activity's handler
        // decides how to show it on its own thread.
        activity.handler.obtainMessage(DoorMaintainSearResultActivity.MSG_ERROR).sendToTarget();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        Logger.info("info", "========商家Json=====" + response.toString());
        // This callback does no parsing; the whole response object is passed to the activity.
        activity.handleAliasResponse(response);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
