package com.jd.vehicelmanager.act;

import com.g.a.a.v;
import com.jd.vehicelmanager.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

class RequestLoggingHandler extends v {
    final VmMainActivity activity;

    RequestLoggingHandler(final VmMainActivity activity) {
	this.activity = activity;
    }

    @Override
    public void a(final int statusCode, final Header[] headers,
	    final Throwable error, final JSONObject response) {
	super.a(statusCode, headers, error, response);

    }

    @Override
    public void a(final int statusCode, final Header[] headers,
	    final JSONObject res) {
	super.a(statusCode, headers, res);
	Logger.info("info", "=====response====" + res.toString());
	activity.handleRequestLoggingResult(res);
    }

    @Override
    public void a() {
	Logger.info("info", "==========开始请求======");
	super.a();
    }
}
