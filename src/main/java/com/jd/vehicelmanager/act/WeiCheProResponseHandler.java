/*
 * Response callbacks for WeiCheQueryViolationProActivity's request. A successful body is logged in
 * full, while start and failure run only the library defaults, so no activity state or view
 * changes here.
 */
package com.jd.vehicelmanager.act;

import org.apache.http.Header;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

class WeiCheProResponseHandler extends JsonHttpResponseHandler {
    final WeiCheQueryViolationProActivity activity;

    WeiCheProResponseHandler(WeiCheQueryViolationProActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                  Throwable throwable, JSONObject response) {
        super.onFailure(statusCode, headers, throwable, response);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        Logger.info("info",
                "==========res=====" + response.toString());
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
