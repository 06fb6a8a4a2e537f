/*
 * Handles the reply to a set-default-address request from ConsigneeEditActivity. onStart shows the
 * loading layout and hides the failure layout. A successful reply is logged and passed to
 * handleDeleteResult, the same method ConsigneeEditListResponseHandler uses, and a failure posts
 * message 2 to the activity's handler.
 */
package com.jd.vehicelmanager.act;

import org.apache.http.Header;
import org.json.JSONObject;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

class ConsigneeDefaultResponseHandler extends JsonHttpResponseHandler {
    final ConsigneeEditActivity activity;

    ConsigneeDefaultResponseHandler(ConsigneeEditActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onSuccess(int statusCode, Header[] headers,
            JSONObject response) {
        // Logging calls response.toString(), so this path expects a non-null JSON body.
        Logger.info("info", "====设置默认地址======"+response.toString());
        activity.handleDeleteResult(response);
    }
    
    @Override
    public void onFailure(int statusCode, Header[] headers,
            Throwable throwable, JSONObject response) {
        super.onFailure(statusCode, headers, throwable, response);
        // The failure is posted as a message, so the activity's handler decides what the screen
        // shows.
        activity.handler.obtainMessage(2).sendToTarget();
    }
    
    @Override
    public void onStart() {
        super.onStart();
        activity.loadingLayout.setVisibility(View.VISIBLE);
        activity.loadingFailureLayout.setVisibility(View.GONE);
    }
}
