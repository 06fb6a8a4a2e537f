package com.jd.vehicelmanager.fragment;

import org.apache.http.Header;
import org.json.JSONObject;

import com.g.a.a.v;
import com.jd.vehicelmanager.util.Logger;

/**
 * Second request for the same fragment; its result goes to updateStoreNames, and failures post no
 * message, so the screen keeps its state.
 */
class DoorMaintainDataResponseHandler extends v
{
	final DoorMaintainFragment fragment;
	
	DoorMaintainDataResponseHandler(DoorMaintainFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void a()
	{
		super.a();
	}
	
	@Override
	public void a(int rspCode, Header[] header, Throwable throwable,
			JSONObject response)
	{
		super.a(rspCode, header, throwable, response);
	}
	
	@Override
	public void a(int rspCode, Header[] header,
			JSONObject paramJSONObject)
	{
		super.a(rspCode, header, paramJSONObject);
		Logger.info("info", "========返回集合=====" + paramJSONObject.toString());
		fragment.updateStoreNames(paramJSONObject);
	}
}
