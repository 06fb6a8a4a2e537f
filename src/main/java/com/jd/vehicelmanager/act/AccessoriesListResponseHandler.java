package com.jd.vehicelmanager.act;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.jd.vehicelmanager.util.Logger;

class AccessoriesListResponseHandler extends com.g.a.a.v {


	AccessoriesListResponseHandler(AccessoriesListActivity activity) {
		this.activity = activity;
	}

	/**
	 * Posts message 2 to the activity's handler.
	 */
	@Override
	public void a(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		super.a(statusCode, headers, throwable, errorResponse);
        this.activity.handler.obtainMessage(2)
                .sendToTarget();
	}

	/**
	 * response must be non-null, because toString is called for the log before handleResponse.
	 */
	@Override
	public void a(int statusCode, Header[] headers, JSONObject response) {
		super.a(statusCode, headers, response);
		Logger.info("info","===response===="+response.toString());
		activity.handleResponse(response);
	}
	
    /**
     * Also hides the empty layout, so only the loading layout is left showing.
     */
    @Override
    public void a() {
        super.a();
    	this.activity.loadingLayout.setVisibility(View.VISIBLE);
        this.activity.failureLayout.setVisibility(View.GONE);
        this.activity.emptyLayout.setVisibility(View.GONE);
    }

	final AccessoriesListActivity	activity;
}
