/*
 * Tracks one delete request for a single address on AddressMangerListActivity. onStart shows the
 * loading view. onSuccess clears both indicator views and hands the captured address and the JSON
 * reply to onDeleteResponse. onFailure shows the failure layout and posts message 4 to
 * messageHandler.
 */
package com.jd.vehicelmanager.carttemp;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.bean.ScheduleConfig;
import org.apache.http.Header;
import org.json.JSONObject;

class AddressDeleteResponseHandler extends JsonHttpResponseHandler
{
	final AddressMangerListActivity activity;
	
	/**
	 * This is fixed per instance, so each delete request needs its own handler to report which
	 * address the reply concerns.
	 */
	private final ScheduleConfig address;
	
	AddressDeleteResponseHandler(AddressMangerListActivity activity, ScheduleConfig address)
	{
		this.activity = activity;
		this.address = address;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response)
	{
		super.onSuccess(statusCode, headers, response);
		activity.loadingFailureLayout.setVisibility(View.GONE);
		activity.loadingView.setVisibility(View.GONE);
		activity.onDeleteResponse(address, response);
	}
	
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
    {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        activity.loadingFailureLayout.setVisibility(View.VISIBLE);
        activity.loadingView.setVisibility(View.GONE);
        activity.messageHandler.obtainMessage(4).sendToTarget();
    }
    
    @Override
    public void onStart()
    {
        super.onStart();
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.loadingFailureLayout.setVisibility(View.GONE);
    }
}
