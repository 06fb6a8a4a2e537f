package com.jd.vehicelmanager.act;

import org.apache.http.Header;
import org.json.JSONObject;

import com.g.a.a.v;

/**
 * Every override only delegates to the superclass, so responses through this handler leave the UI
 * unchanged.
 */
class PayMentEmptyResponseHandler extends v {
    final PayMentActivity activity;

    PayMentEmptyResponseHandler(PayMentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int statusCode, Header[] headers, String result, Throwable e) {
        super.a(statusCode, headers, result, e);
    }

    @Override
    public void a(int statusCode, Header[] headers, JSONObject jsonobject) {
        super.a(statusCode, headers, jsonobject);
    }

    @Override
    public void a(int statusCode, Header[] headers, String string) {
        super.a(statusCode, headers, string);
    }
}
