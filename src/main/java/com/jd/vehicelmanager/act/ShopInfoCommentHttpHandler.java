/*
 * Puts ShopInfoCommentList into its loading state when a comment request starts. It shows the
 * loading view and hides the failure and no-data views, so a retry does not keep an earlier error
 * on screen.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.jd.vehicelmanager.util.Logger;
import com.loopj.android.http.JsonHttpResponseHandler;

/**
 * Response handler for the comment list. Failure posts message 2, and a response body goes to
 * parseComments.
 */
class ShopInfoCommentHttpHandler extends JsonHttpResponseHandler {

    final ShopInfoCommentList activity;
    ShopInfoCommentHttpHandler(ShopInfoCommentList activity){
        this.activity=activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        // No view is changed here; the activity's handler hides the loading view when it processes
        // this message.
        activity.handler.obtainMessage(ShopInfoCommentList.MSG_LOAD_FAILURE).sendToTarget();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        Logger.info("info","======response====="+response.toString());
        activity.parseComments(response);
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.failureView.setVisibility(View.GONE);
        activity.noDataView.setVisibility(View.GONE);
    }
}
