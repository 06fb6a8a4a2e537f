/*
 * Handles the service-list request. onStart hides the no-data and failure views, a JSON success
 * goes to the static DoorMaintainFragment.deliverServiceList with the fragment, and a JSON-bodied
 * failure posts MSG_LOAD_FAILURE to the fragment's handler.
 */
package com.jd.vehicelmanager.fragment;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

class DoorMaintainResponseHandler extends JsonHttpResponseHandler
{
	final DoorMaintainFragment fragment;
	
	DoorMaintainResponseHandler(DoorMaintainFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		//设置界面
		fragment.noDataLayout.setVisibility(View.GONE);
		fragment.loadFailureLayout.setVisibility(View.GONE);
	}
	
	@Override
	public void onFailure(int rspCode, Header[] header, Throwable throwable,
			JSONObject response)
	{
		super.onFailure(rspCode, header, throwable, response);
		// The view change follows later in the handler.
		fragment.handler.obtainMessage(DoorMaintainFragment.MSG_LOAD_FAILURE).sendToTarget();
	}
	
	@Override
	public void onSuccess(int rspCode, Header[] header,
			JSONObject response)
	{
		super.onSuccess(rspCode, header, response);
		// A null body throws at toString before deliverServiceList runs.
		Logger.info("info", "========返回集合=====" + response.toString());
		DoorMaintainFragment.deliverServiceList(fragment, response);
	}
}
