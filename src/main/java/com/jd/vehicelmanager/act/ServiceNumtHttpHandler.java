/*
 * Receives the JSON reply for a ServiceNumtActivity page request. onStart hides the failure and
 * no-data layouts left by an earlier attempt but does not show the loading layout. A body is
 * logged and passed to parseResponse. A failure posts STATE_ERROR to the activity's handler, whose
 * handleMessage hides the loading layout whatever the message code.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.jd.vehicelmanager.util.Logger;
import com.loopj.android.http.JsonHttpResponseHandler;

class ServiceNumtHttpHandler extends JsonHttpResponseHandler {

    final ServiceNumtActivity activity;

    ServiceNumtHttpHandler(ServiceNumtActivity activity){
        this.activity=activity;
    }


    @Override
    public void onStart() {
        super.onStart();
        activity.failureLayout.setVisibility(View.GONE);
        activity.noDataLayout.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        activity.handler.obtainMessage(ServiceNumtActivity.STATE_ERROR).sendToTarget();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        Logger.info("info", "=========服务码中心返回的Json===" + response);
        activity.parseResponse(response);
    }
}
