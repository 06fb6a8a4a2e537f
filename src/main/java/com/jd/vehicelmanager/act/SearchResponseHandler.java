/*
 * Async JSON callback for the category request: a successful body goes to handleCategoryResponse,
 * while a failure posts MSG_FAILURE to the activity's result handler. onStart adds nothing beyond
 * the default.
 */
package com.jd.vehicelmanager.act;

import org.apache.http.Header;
import org.json.JSONObject;
import com.loopj.android.http.JsonHttpResponseHandler;

class SearchResponseHandler extends JsonHttpResponseHandler {

    final MySearchActivity activity;

    SearchResponseHandler(MySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        // 解析响应数据
        activity.handleCategoryResponse(response);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        activity.resultHandler.obtainMessage(MySearchActivity.MSG_FAILURE).sendToTarget();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
