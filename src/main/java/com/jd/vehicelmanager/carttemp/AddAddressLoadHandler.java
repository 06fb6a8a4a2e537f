package com.jd.vehicelmanager.carttemp;

import android.view.View;

import com.g.a.a.v;
import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Callbacks for loading an address. The success path hides the loading view and re-applies the
 * default flag.
 */
class AddAddressLoadHandler extends v 
{
	final AddAddressActivity activity;
	    
	AddAddressLoadHandler(AddAddressActivity activity)
	{
		this.activity = activity;
	}
	    
	@Override
	public void a(int statusCode, Header[] headers, JSONObject response) 
	{
		super.a(statusCode, headers, response);
		activity.loadingView.setVisibility(View.GONE);
		if(activity.isDefault ==true)
		{
			// The default is only applied when isDefault is true, and it is set by the address's
			// getStartHour value.
			activity.setDefaultAddress(activity.address.getStartHour());
		}
	}
	    
	    @Override
	    public void a(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) 
	    {
	        super.a(statusCode, headers, throwable, errorResponse);
	        activity.loadingFailureLayout.setVisibility(View.VISIBLE);
	        activity.loadingView.setVisibility(View.GONE);
	        activity.handler.obtainMessage(4).sendToTarget();
	    }
	    
	    @Override
	    public void a()
	    {
	        super.a();
	        activity.loadingView.setVisibility(View.VISIBLE);
	        activity.loadingFailureLayout.setVisibility(View.GONE);
	    }
}
