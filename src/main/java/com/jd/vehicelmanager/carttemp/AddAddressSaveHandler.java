/*
 * Wraps the request that saves an address on AddAddressActivity, toggling the same loading and
 * failure views as the load handler. On success it clears both views and passes the JSON reply to
 * handleSaveResult. On failure it shows the failure layout and posts message 4.
 */
package com.jd.vehicelmanager.carttemp;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import org.apache.http.Header;
import org.json.JSONObject;

class AddAddressSaveHandler extends JsonHttpResponseHandler 
{
	final AddAddressActivity activity;
	    
	AddAddressSaveHandler(AddAddressActivity activity)
	{
		this.activity = activity;
	}
	    
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response)
	{
		super.onSuccess(statusCode, headers, response);
		activity.loadingFailureLayout.setVisibility(View.GONE);
		activity.loadingView.setVisibility(View.GONE);
		// Both indicator views are already hidden when handleSaveResult runs, so any view it shows
		// is not covered by the spinner.
		activity.handleSaveResult(response);
		
	}
	    
	    @Override
	    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
	    {
	        super.onFailure(statusCode, headers, throwable, errorResponse);
	        activity.loadingFailureLayout.setVisibility(View.VISIBLE);
	        activity.loadingView.setVisibility(View.GONE);
	        // This is the same handler and code that the load handler uses, so load and save
	        // failures reach the activity the same way.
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
