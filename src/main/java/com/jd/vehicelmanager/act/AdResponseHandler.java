package com.jd.vehicelmanager.act;

import com.g.a.a.v;
import com.jd.vehicelmanager.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

class AdResponseHandler extends v {
    final VmMainActivity activity;

    AdResponseHandler(final VmMainActivity activity) {
	this.activity = activity;
    }

    @Override
    public void a(final int statusCode, final Header[] headers,
	    final JSONObject response) {
	super.a(statusCode, headers, response);
	Logger.info("info", "====广告====" + response.toString());
	activity.handleCarousel(response);
    }

    @Override
    public void a(final int statusCode, final Header[] headers,
	    final Throwable error, final JSONObject response) {
	super.a(statusCode, headers, error, response);
	activity.mainHandler.obtainMessage(4).sendToTarget();
    }
}
