/*
 * Wraps the address-list request on AddressMangerListActivity with the usual indicator handling.
 * onStart shows the loading view, and onSuccess hides both views, passes the reply to
 * onListResponse and logs it. onFailure shows the failure layout and posts message 4 to
 * messageHandler.
 */
package com.jd.vehicelmanager.carttemp;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;
import org.apache.http.Header;
import org.json.JSONObject;

class AddressListResponseHandler extends JsonHttpResponseHandler
{
	final AddressMangerListActivity activity;
	
	AddressListResponseHandler(AddressMangerListActivity activity)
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
		// The log call comes after onListResponse, so the line appears only if that call returned
		// without throwing.
		Logger.info("info", "====getAddressList====" + response.toString());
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
