/*
 * JSON callbacks for VModelActivity's vehicle model request. The start shows the activity's
 * loadingView, and a success passes the whole response object to parseModels. A failure posts
 * message 2 to the activity's handler.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 车型请求Handler回调方法
 */
class ModelRequestHandler extends JsonHttpResponseHandler {

    final VModelActivity activity;

    ModelRequestHandler(VModelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.info("info", "============dawdawd===开始");
        activity.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        Logger.info("info", "====JSONObject====" + response);
        activity.parseModels(response);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // This overload receives the failed body as plain text, which is only logged after message
        // 2 has been posted.
        activity.handler.obtainMessage(2).sendToTarget();
        Logger.error("info", "====onFailure=====" + responseString);
    }

}
