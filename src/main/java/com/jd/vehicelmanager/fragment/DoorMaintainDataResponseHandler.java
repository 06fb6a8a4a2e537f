/*
 * Receives the reply of a second request of DoorMaintainFragment. Success logs the JSON and passes
 * it to updateStoreNames, while start and failure only defer to the superclass.
 */
package com.jd.vehicelmanager.fragment;

import org.apache.http.Header;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

class DoorMaintainDataResponseHandler extends JsonHttpResponseHandler
{
	final DoorMaintainFragment fragment;
	
	DoorMaintainDataResponseHandler(DoorMaintainFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}
	
	@Override
	public void onFailure(int rspCode, Header[] header, Throwable throwable,
			JSONObject response)
	{
		// No message is posted on failure, so the fragment's views are not changed by it.
		super.onFailure(rspCode, header, throwable, response);
	}
	
	@Override
	public void onSuccess(int rspCode, Header[] header,
			JSONObject response)
	{
		super.onSuccess(rspCode, header, response);
		Logger.info("info", "========返回集合=====" + response.toString());
		fragment.updateStoreNames(response);
	}
}
