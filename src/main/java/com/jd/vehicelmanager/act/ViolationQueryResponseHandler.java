/*
 * Async JSON callback for the violation query. onStart shows the loading layout. On failure it
 * posts code 2 to the result handler, hides loading and clears authCode. On success it clears
 * authCode, saves the car details, hands the body to handleQueryResponse and then hides loading.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import com.jd.vehicelmanager.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;
import com.loopj.android.http.JsonHttpResponseHandler;

class ViolationQueryResponseHandler extends JsonHttpResponseHandler {

    final MuCangQueryViolationActivity activity;

    ViolationQueryResponseHandler(MuCangQueryViolationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);

        activity.resultHandler.obtainMessage(2).sendToTarget();
        activity.loadingLayout.setVisibility(View.GONE);
        // authCode is cleared after either outcome, so every new query needs a fresh code.
        activity.authCode = null;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                  JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        Logger.info("info", "=====res====" + response.toString());
        activity.authCode = null;
        // 缓存车辆信息
        activity.saveCarInfo();

        // 处理反馈数据
        activity.handleQueryResponse(response);

        // 关闭loading
        activity.loadingLayout.setVisibility(View.GONE);
    }
}
