/*
 * Callback for SpecialSellingActivity's category request. onStart shows the loading view and hides
 * the failure layout, and a JSON body goes to handleCategoriesResponse. On failure the views are
 * switched here: the loading view is hidden, the failure layout is shown, and MSG_TWO is also
 * posted to the activity's handler.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;
import com.loopj.android.http.JsonHttpResponseHandler;

class SpecialSellingDataHandler extends JsonHttpResponseHandler {

    final SpecialSellingActivity activity;

    SpecialSellingDataHandler(SpecialSellingActivity activity){
        this.activity=activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.loadingFailureLayout.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        activity.loadingView.setVisibility(View.GONE);
        activity.loadingFailureLayout.setVisibility(View.VISIBLE);
        activity.handler.obtainMessage(SpecialSellingActivity.MSG_TWO).sendToTarget(); //请求失败
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        activity.handleCategoriesResponse(response);
    }
}
