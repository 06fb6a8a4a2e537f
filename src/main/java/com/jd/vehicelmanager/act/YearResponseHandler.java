/*
 * Callbacks for the model year request of VYearActivity. The start shows loadingLayout and hides
 * loadingFailureLayout. A JSON reply is logged and passed to parseYears, and a failure posts
 * MSG_FAILED to the activity's handler.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 年款请求Handler
 */
class YearResponseHandler extends JsonHttpResponseHandler {

    final VYearActivity activity;

    YearResponseHandler(VYearActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.loadingLayout.setVisibility(View.VISIBLE);
        // Clearing loadingFailureLayout at start keeps a retry from showing the old error beside
        // the loading view.
        activity.loadingFailureLayout.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        activity.handler.obtainMessage(VYearActivity.MSG_FAILED).sendToTarget();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        Logger.info("info", "====JSONObject====" + response);
        activity.parseYears(response);
    }
}
