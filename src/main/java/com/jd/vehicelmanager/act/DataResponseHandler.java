package com.jd.vehicelmanager.act;

import com.g.a.a.v;

import org.apache.http.Header;
import org.json.JSONObject;

class DataResponseHandler extends v {
    final VmMainActivity activity;

    DataResponseHandler(final VmMainActivity activity) {
	this.activity = activity;
    }

    @Override
    public void a(final int statusCode, final Header[] headers,
	    final JSONObject response) {
	super.a(statusCode, headers, response);
	if (response != null) {
	    try {
		activity.parseHeaderJson(response);
	    } catch (final Exception e) {
		e.printStackTrace();
	    }
	}
    }

    @Override
    public void a(final int statusCode, final Header[] headers,
	    final Throwable error, final JSONObject response) {
	super.a(statusCode, headers, error, response);
    }

    @Override
    public void a() {
	super.a();
    }
}
