/*
 * Drives the accessories list request's screen state. onStart shows the loading layout. A failure
 * posts MSG_FAILURE to the activity's handler. A JSON success is logged and passed to
 * handleResponse.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.jd.vehicelmanager.util.Logger;
import com.loopj.android.http.JsonHttpResponseHandler;

class AccessoriesListResponseHandler extends JsonHttpResponseHandler {


	AccessoriesListResponseHandler(AccessoriesListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
        // The failure is queued as a message rather than handled here, so the activity's handler
        // decides what the screen shows.
        this.activity.handler.obtainMessage(AccessoriesListActivity.MSG_FAILURE)
                .sendToTarget();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		Logger.info("info","===response===="+response.toString());
		activity.handleResponse(response);
	}
	
    @Override
    public void onStart() {
        super.onStart();
    	// Only loading stays visible; the failure and empty layouts from an earlier attempt are
    	// hidden before the new request runs.
    	this.activity.loadingLayout.setVisibility(View.VISIBLE);
        this.activity.failureLayout.setVisibility(View.GONE);
        this.activity.emptyLayout.setVisibility(View.GONE);
    }

	final AccessoriesListActivity	activity;
}
