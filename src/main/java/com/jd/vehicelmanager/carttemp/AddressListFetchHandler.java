/*
 * Wraps a request for the address list on AddressMangerListActivity. onStart shows the loading
 * view, and onSuccess hides both indicator views and passes the JSON reply to onListResponse.
 * onFailure shows the failure layout and posts message 4 to messageHandler. It matches
 * AddressListResponseHandler except that it does not log the reply.
 */
package com.jd.vehicelmanager.carttemp;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import org.apache.http.Header;
import org.json.JSONObject;

class AddressListFetchHandler extends JsonHttpResponseHandler 
{
	final AddressMangerListActivity activity;
	    
	AddressListFetchHandler(AddressMangerListActivity activity)
	{
		this.activity = activity;
	}
	    
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response)
	{
		super.onSuccess(statusCode, headers, response);
		activity.loadingFailureLayout.setVisibility(View.GONE);
		activity.loadingView.setVisibility(View.GONE);
		activity.onListResponse(response);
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
