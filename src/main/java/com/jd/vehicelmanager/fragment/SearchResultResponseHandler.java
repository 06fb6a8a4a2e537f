/*
 * Receives the search result reply for SearchResultFragment. onStart hides the no-data and failure
 * layouts, and onSuccess logs the JSON and passes it to parseProducts. onFailure posts
 * MSG_LOAD_FAIL to the fragment's handler, which decides on its own thread what the failure shows.
 */
package com.jd.vehicelmanager.fragment;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.jd.vehicelmanager.util.Logger;
import com.loopj.android.http.JsonHttpResponseHandler;

/**
 * 
 * 搜索结果请求
 * 
 */
class SearchResultResponseHandler extends JsonHttpResponseHandler {
	
	/**
	 * The fragment whose hint layouts, handler and parseProducts are used directly.
	 */
	final SearchResultFragment fragment;
	
	SearchResultResponseHandler(SearchResultFragment fragment){
		this.fragment = fragment;
	}
	
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
    	super.onFailure(statusCode, headers, throwable, errorResponse);
    	// failure
    	this.fragment.handler.obtainMessage(SearchResultFragment.MSG_LOAD_FAIL).sendToTarget();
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
		// Cleared at the start of each request so that hints from a previous search do not show
		// over the new results.
		this.fragment.noDataLayout.setVisibility(View.GONE);
		this.fragment.failureLayout.setVisibility(View.GONE);
	}

}
