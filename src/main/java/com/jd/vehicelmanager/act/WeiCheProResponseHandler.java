package com.jd.vehicelmanager.act;

import org.apache.http.Header;
import org.json.JSONObject;

import com.g.a.a.v;
import com.jd.vehicelmanager.util.Logger;

/**
 * Only logs the JSON body; the other overrides defer to the superclass, and nothing reaches
 * WeiCheQueryViolationProActivity.
 */
class WeiCheProResponseHandler extends v {
    final WeiCheQueryViolationProActivity activity;

    WeiCheProResponseHandler(WeiCheQueryViolationProActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int statusCode, Header[] headers,
                  Throwable throwable, JSONObject response) {
        super.a(statusCode, headers, throwable, response);
    }

    @Override
    public void a(int statusCode, Header[] headers, JSONObject response) {
        super.a(statusCode, headers, response);
        Logger.info("info",
                "==========res=====" + response.toString());
    }

    @Override
    public void a() {
        super.a();
    }
}
