/*
 * Receives the reply to a battery product list request for BatteryListFragment. Before the request
 * it hides the fragment's no-data and failure layouts. On success it logs the JSON and hands it to
 * parseProducts. On failure it posts MSG_FAILURE to the fragment's handler, so the error view is
 * applied on that handler's thread.
 */
package com.jd.vehicelmanager.fragment;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.jd.vehicelmanager.util.Logger;
import com.loopj.android.http.JsonHttpResponseHandler;

class BatteryListLoadHandler extends JsonHttpResponseHandler {
	
	/**
	 * The fragment whose layouts, handler and parse method are reached directly through its
	 * package-private fields.
	 */
	final BatteryListFragment fragment;
	
	BatteryListLoadHandler(BatteryListFragment fragment){
		this.fragment = fragment;
	}
	
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
    	super.onFailure(statusCode, headers, throwable, errorResponse);
        // 发送信息到主界面
    	this.fragment.handler.obtainMessage(BatteryListFragment.MSG_FAILURE).sendToTarget();
    }
    
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		Logger.info("info", "========返回集合=====" + response.toString());
		this.fragment.parseProducts(response);
	}
	
	@Override
	public void onStart(){
		super.onStart();
	    //隐藏所有提示
		this.fragment.noDataLayout.setVisibility(View.GONE);
		// Both hint layouts are hidden at the start of each request, so an empty or error hint
		// from an earlier request does not stay over the new result.
		this.fragment.failureLayout.setVisibility(View.GONE);
	}

}
