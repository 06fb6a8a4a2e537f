package com.jd.vehicelmanager.carttemp;

import android.view.View;

import com.g.a.a.v;
import org.apache.http.Header;
import org.json.JSONObject;

/**
 * These are the same list callbacks as AddressListResponseHandler, without logging the response.
 */
class AddressListFetchHandler extends v 
{
	final AddressMangerListActivity activity;
	    
	AddressListFetchHandler(AddressMangerListActivity activity)
	{
		this.activity = activity;
	}
	    
	@Override
	public void a(int statusCode, Header[] headers, JSONObject response)
	{
		super.a(statusCode, headers, response);
		activity.loadingFailureLayout.setVisibility(View.GONE);
		activity.loadingView.setVisibility(View.GONE);
		activity.onListResponse(response);
	}
	    
	@Override
	public void a(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) 
	{
		super.a(statusCode, headers, throwable, errorResponse);
		activity.loadingFailureLayout.setVisibility(View.VISIBLE);
		activity.loadingView.setVisibility(View.GONE);
		activity.messageHandler.obtainMessage(4).sendToTarget();
	}
	    
	@Override
	public void a() 
	{
		super.a();
		// Before the request, the failure view is cleared so a retry does not keep showing the old
		// error.
		activity.loadingView.setVisibility(View.VISIBLE);
		activity.loadingFailureLayout.setVisibility(View.GONE);
	}
}
