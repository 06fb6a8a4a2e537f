/*
 * Handles the reply to a feedback submission from CustomServiceActivity. onStart disables the
 * commit button so it cannot be tapped again while the request runs. A successful reply is logged
 * and passed to handleResponse. A failure posts message 1 to the activity's handler, the failure
 * code in CustomServiceHandler.
 */
package com.jd.vehicelmanager.act;

import org.apache.http.Header;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

class CustomServiceResponseHandler extends JsonHttpResponseHandler {
    final CustomServiceActivity activity;

    CustomServiceResponseHandler(CustomServiceActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onFailure(int statusCode, Header[] headers,
            Throwable throwable, JSONObject response) {
        super.onFailure(statusCode, headers, throwable, response);
        activity.handler.obtainMessage(1).sendToTarget();
    }
    
    @Override
    public void onSuccess(int statusCode, Header[] headers,
            JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        Logger.info("info", "=====反馈====="+response.toString());
        activity.handleResponse(response);
    }
    
    @Override
    public void onStart() {
        super.onStart();
        activity.commitButton.setClickable(false);
    }
}
