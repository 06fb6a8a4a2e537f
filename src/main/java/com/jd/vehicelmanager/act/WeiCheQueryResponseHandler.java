/*
 * Callbacks for the violation query. onStart logs and shows the loading layout, a failure posts
 * what=2 to the activity's handler, and a success logs the body and passes it to
 * HandleQueryResult.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

class WeiCheQueryResponseHandler extends JsonHttpResponseHandler {
    final WeiCheQueryViolationActivity activity;

    WeiCheQueryResponseHandler(WeiCheQueryViolationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.info("info", "============开始请求======");
        activity.loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                  Throwable throwable, JSONObject response) {
        super.onFailure(statusCode, headers, throwable, response);
        activity.handler.obtainMessage(2).sendToTarget();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        Logger.info("info", "=====res====" + response.toString());
        // On success, hiding the loading layout and showing a result or toast are left to
        // HandleQueryResult.
        activity.HandleQueryResult(response);
    }
}
