package com.jd.vehicelmanager.act;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

class GoodSearchFilterResponseHandler extends com.g.a.a.v {
	GoodSearchFilterResponseHandler(GoodSearchfilterActivity activity){
		this.activity = activity;
	}
	/**
	 * Posts message 2 to the activity's handler once the superclass call returns.
	 */
	@Override
	public void a(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		super.a(statusCode, headers, throwable,
				errorResponse);
		this.activity.handler.obtainMessage(2)
				.sendToTarget();
	}

	@Override
	public void a(int statusCode, Header[] headers,
			JSONObject response) {
		super.a(statusCode, headers, response);
		activity.handleFilterResponse(response);
	}
	 
    /**
     * Shows loading and hides the failure layout, so this call never leaves both visible.
     */
    @Override
    public void a() {
        super.a();
    	this.activity.loadingLayout.setVisibility(View.VISIBLE);
        this.activity.failureLayout.setVisibility(View.GONE);
    }
    
	final GoodSearchfilterActivity	activity;

}
