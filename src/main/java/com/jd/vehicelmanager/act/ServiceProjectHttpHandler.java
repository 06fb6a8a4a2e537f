/*
 * Drives ServiceProjectActivity's category request. onStart shows the loading layout and hides the
 * failure and no-data layouts. A JSON body is logged and passed to parseCategories, and a failure
 * posts STATE_ERROR to the activity's handler. Nothing here hides the loading layout again; that
 * handler does so first for every message it receives.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.jd.vehicelmanager.util.Logger;
import com.loopj.android.http.JsonHttpResponseHandler;

class ServiceProjectHttpHandler extends JsonHttpResponseHandler {

    final ServiceProjectActivity activity;

    ServiceProjectHttpHandler(ServiceProjectActivity activity){
        this.activity=activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        activity.handler.obtainMessage(ServiceProjectActivity.STATE_ERROR).sendToTarget();

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        Logger.info("info", "===response====" + response.toString());
        activity.parseCategories(response);

    }


    @Override
    public void onStart() {
        super.onStart();
        activity.loadingLayout.setVisibility(View.VISIBLE);
        activity.failureLayout.setVisibility(View.GONE);
        activity.noDataLayout.setVisibility(View.GONE);

    }

}
