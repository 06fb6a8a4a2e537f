/*
 * Callbacks for the filter data request. onStart shows loading and hides the failure layout. A
 * failure posts MSG_LOAD_FAILURE to the activity's handler. A JSON success goes straight to
 * handleFilterResponse.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;
import com.loopj.android.http.JsonHttpResponseHandler;

class GoodSearchFilterResponseHandler extends JsonHttpResponseHandler {
	GoodSearchFilterResponseHandler(GoodSearchfilterActivity activity){
		this.activity = activity;
	}
	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable,
				errorResponse);
		// The failure is queued on the handler rather than handled inline, so the screen changes
		// when that message is processed.
		this.activity.handler.obtainMessage(GoodSearchfilterActivity.MSG_LOAD_FAILURE)
				.sendToTarget();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		activity.handleFilterResponse(response);
	}
	 
    @Override
    public void onStart() {
        super.onStart();
    	this.activity.loadingLayout.setVisibility(View.VISIBLE);
        this.activity.failureLayout.setVisibility(View.GONE);
    }
    
	final GoodSearchfilterActivity	activity;

}
