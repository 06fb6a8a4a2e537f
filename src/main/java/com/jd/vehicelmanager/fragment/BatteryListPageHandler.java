package com.jd.vehicelmanager.fragment;

import org.apache.http.Header;
import org.json.JSONObject;

import com.jd.vehicelmanager.util.Logger;

class BatteryListPageHandler extends com.g.a.a.v {
	
	final BatteryListFragment fragment;
	
	BatteryListPageHandler(BatteryListFragment fragment){
		this.fragment = fragment;
	}

	/**
	 * Unlike BatteryListLoadHandler, this override posts no message to the fragment's handler.
	 */
	@Override
	public void a(int arg0, Header[] arg1, Throwable arg2, JSONObject arg3) {
		super.a(arg0, arg1, arg2, arg3);
	}
	
	@Override
	public void a(int statusCode, Header[] headers, JSONObject response) {
		super.a(statusCode, headers, response);
		Logger.info("info", "========返回集合=====" + response.toString());
		// The wareMessage(44) reply carries store names per ware id, so it goes to applyStoreNames.
		this.fragment.applyStoreNames(response);
	}
	
	@Override
	public void a(){
		super.a();
	}

}
