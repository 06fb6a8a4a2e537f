/*
 * Handles the reply to an address-delete request from ConsigneeActivity. onStart shows the loading
 * layout and hides the failure and no-data layouts, so each attempt starts from a clean screen. A
 * successful reply is logged and handed to handleUpdateResult. A failure posts message 2 to
 * updateHandler.
 */
package com.jd.vehicelmanager.act;

import org.apache.http.Header;
import org.json.JSONObject;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

class ConsigneeDeleteResponseHandler extends JsonHttpResponseHandler {
    final ConsigneeActivity activity;

    ConsigneeDeleteResponseHandler(ConsigneeActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onFailure(int statusCode, Header[] headers,
            Throwable throwable, JSONObject response) {
        super.onFailure(statusCode, headers, throwable, response);
        // No response parsing happens here; the handler receiving message 2 updates the screen.
        activity.updateHandler.obtainMessage(2).sendToTarget();
    }
    
    @Override
    public void onSuccess(int statusCode, Header[] headers,
            JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        Logger.info("info", "====删除地址列表======"+response.toString());
        activity.handleUpdateResult(response);
    }
    
    @Override
    public void onStart() {
        super.onStart();
        activity.loadingLayout.setVisibility(View.VISIBLE);
        activity.loadingFailureLayout.setVisibility(View.GONE);
        activity.noDataLayout.setVisibility(View.GONE);
    }
}
