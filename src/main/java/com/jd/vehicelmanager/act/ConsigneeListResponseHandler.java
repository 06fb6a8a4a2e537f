/*
 * Handles the reply to the address list request from ConsigneeActivity. onStart shows the loading
 * layout and hides the failure and no-data layouts. A successful reply is logged and parsed by
 * parseAddressList. A failure posts message 2 to listHandler, the code ConsigneeListHandler treats
 * as a load failure.
 */
package com.jd.vehicelmanager.act;

import org.apache.http.Header;
import org.json.JSONObject;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

class ConsigneeListResponseHandler extends JsonHttpResponseHandler {
    final ConsigneeActivity activity;

    ConsigneeListResponseHandler(ConsigneeActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onSuccess(int statusCode, Header[] headers,
            JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        Logger.info("info", "====收货人地址列表======"+response.toString());
        // Parsing and choosing the next screen state are left to the activity; this handler does
        // not inspect the JSON.
        activity.parseAddressList(response);
    }
    
    @Override
    public void onFailure(int statusCode, Header[] headers,
            Throwable throwable, JSONObject response) {
        super.onFailure(statusCode, headers, throwable, response);
        activity.listHandler.obtainMessage(2).sendToTarget();
    }
    
    @Override
    public void onStart() {
        super.onStart();
        activity.loadingLayout.setVisibility(View.VISIBLE);
        activity.loadingFailureLayout.setVisibility(View.GONE);
        activity.noDataLayout.setVisibility(View.GONE);
    }
}
