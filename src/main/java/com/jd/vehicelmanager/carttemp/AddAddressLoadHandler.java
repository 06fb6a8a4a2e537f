/*
 * Drives AddAddressActivity's loading and failure views around an asynchronous JSON request by
 * writing the activity's package-visible fields directly. onStart shows the spinner and hides the
 * failure layout. onFailure shows the failure layout, hides the spinner and posts message 4 to the
 * activity's handler.
 */
package com.jd.vehicelmanager.carttemp;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Callbacks for loading an address. The success path hides the loading view and re-applies the
 * default flag.
 */
class AddAddressLoadHandler extends JsonHttpResponseHandler 
{
	final AddAddressActivity activity;
	    
	AddAddressLoadHandler(AddAddressActivity activity)
	{
		this.activity = activity;
	}
	    
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) 
	{
		super.onSuccess(statusCode, headers, response);
		activity.loadingView.setVisibility(View.GONE);
		if(activity.isDefault ==true)
		{
			// This runs only while isDefault is true, and it passes the value of
			// activity.address.getStartHour() to setDefaultAddress unchanged.
			activity.setDefaultAddress(activity.address.getStartHour());
		}
	}
	    
	    @Override
	    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) 
	    {
	        super.onFailure(statusCode, headers, throwable, errorResponse);
	        activity.loadingFailureLayout.setVisibility(View.VISIBLE);
	        activity.loadingView.setVisibility(View.GONE);
	        activity.handler.obtainMessage(4).sendToTarget();
	    }
	    
	    @Override
	    public void onStart()
	    {
	        super.onStart();
	        activity.loadingView.setVisibility(View.VISIBLE);
	        activity.loadingFailureLayout.setVisibility(View.GONE);
	    }
}
