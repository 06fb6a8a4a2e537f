package com.jd.vehicelmanager.act;

import com.g.a.a.v;

import org.apache.http.Header;
import org.json.JSONObject;

class VmMainResponseHandler extends v {
    final VmMainActivity activity;

    VmMainResponseHandler(final VmMainActivity activity) {
	this.activity = activity;
    }

    @Override
    public void a(final int statusCode, final Header[] headers,
	    final JSONObject response) {
	super.a(statusCode, headers, response);
	activity.handleWeather(response);
    }

    @Override
    public void a(final int statusCode, final Header[] headers,
	    final Throwable error, final JSONObject response) {
	super.a(statusCode, headers, error, response);
    }
}
