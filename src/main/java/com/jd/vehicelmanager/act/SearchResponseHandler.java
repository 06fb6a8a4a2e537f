package com.jd.vehicelmanager.act;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Sends the category response to handleCategoryResponse and reports failure as code 2 on
 * resultHandler.
 */
class SearchResponseHandler extends com.g.a.a.v {

    final MySearchActivity activity;

    SearchResponseHandler(MySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int statusCode, Header[] headers, JSONObject response) {
        super.a(statusCode, headers, response);
        // 解析响应数据
        activity.handleCategoryResponse(response);
    }

    @Override
    public void a(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.a(statusCode, headers, throwable, errorResponse);
        activity.resultHandler.obtainMessage(2).sendToTarget();
    }

    @Override
    public void a() {
        super.a();
    }
}
