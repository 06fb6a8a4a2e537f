/*
 * Handles the JSON reply to one distance request started by SubServiceAdapter.loadDistance. On
 * success it passes the body, the target distance view and the entry back to
 * handleDistanceResponse; on failure it posts MSG_DISTANCE_FAILED to the adapter's handler. The
 * view and the entry are fixed when the handler is built, so each reply stays tied to the entry it
 * was requested for.
 */
package com.jd.vehicelmanager.adapter;

import android.widget.TextView;

import org.apache.http.Header;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.bean.CarInfo;

class ShopInfoResponseHandler extends JsonHttpResponseHandler {
	
	final SubServiceAdapter adapter;
	
    private final TextView distanceView;
    private final CarInfo subService;

    ShopInfoResponseHandler(SubServiceAdapter adapter, TextView distanceView,
            CarInfo subService) {
    	this.adapter = adapter;
        this.distanceView = distanceView;
        this.subService = subService;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        // 2: distance request failed
        adapter.handler.obtainMessage(SubServiceAdapter.MSG_DISTANCE_FAILED).sendToTarget();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        adapter.handleDistanceResponse(response, distanceView, subService);
    }
    @Override
	public void onStart() {
		super.onStart();
	}
}
