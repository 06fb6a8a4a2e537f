/*
 * Response handler for PayMentActivity whose overrides only call the JsonHttpResponseHandler
 * defaults, so the outcome of the request does not change the activity.
 */
package com.jd.vehicelmanager.act;

import org.apache.http.Header;
import org.json.JSONObject;
import com.loopj.android.http.JsonHttpResponseHandler;


class PayMentEmptyResponseHandler extends JsonHttpResponseHandler {
    final PayMentActivity activity;

    PayMentEmptyResponseHandler(PayMentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String result, Throwable e) {
        super.onFailure(statusCode, headers, result, e);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String string) {
        super.onSuccess(statusCode, headers, string);
    }
}
