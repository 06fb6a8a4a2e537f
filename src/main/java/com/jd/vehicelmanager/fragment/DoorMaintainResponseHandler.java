package com.jd.vehicelmanager.fragment;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.g.a.a.v;
import com.jd.vehicelmanager.util.Logger;

/**
 * Service list request callbacks; success goes to parseServiceList.
 */
class DoorMaintainResponseHandler extends v
{
	final DoorMaintainFragment fragment;
	
	DoorMaintainResponseHandler(DoorMaintainFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void a()
	{
		super.a();
		//设置界面
		fragment.noDataLayout.setVisibility(View.GONE);
		fragment.loadFailureLayout.setVisibility(View.GONE);
	}
	
	@Override
	public void a(int rspCode, Header[] header, Throwable throwable,
			JSONObject response)
	{
		super.a(rspCode, header, throwable, response);
		// Message 2 shows the failure layout.
		fragment.handler.obtainMessage(2).sendToTarget();
	}
	
	@Override
	public void a(int rspCode, Header[] header,
			JSONObject paramJSONObject)
	{
		super.a(rspCode, header, paramJSONObject);
		Logger.info("info", "========返回集合=====" + paramJSONObject.toString());
		DoorMaintainFragment.deliverServiceList(fragment, paramJSONObject);
	}
}
