/*
 * Callbacks for VSelectNewActivity's brand list request. Starting the request shows loadingView
 * and hides both the sideBar and loadingFailureLayout. A JSON reply is logged and passed to
 * parseBrands. A failure posts MSG_FAILURE to the activity's handler and logs the throwable.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 请求返回的json处理方法
 */
class SelectNewResponseHandler extends JsonHttpResponseHandler {

    final VSelectNewActivity activity;

    SelectNewResponseHandler(VSelectNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        Logger.info("info", "=============success==========" + response.toString());
        activity.parseBrands(response);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        activity.handler.obtainMessage(VSelectNewActivity.MSG_FAILURE).sendToTarget();
        Logger.info("info", "=============错误==========" + throwable);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.info("info", "=============启动请求==========");
        activity.loadingView.setVisibility(View.VISIBLE);
        // Hiding the sideBar keeps section touches away while the list may have no adapter;
        // SideBarTouchListener dereferences activity.adapter directly, and SelectNewUiHandler
        // shows the bar again only after building one.
        activity.sideBar.setVisibility(View.GONE);
        activity.loadingFailureLayout.setVisibility(View.GONE);
    }

}
