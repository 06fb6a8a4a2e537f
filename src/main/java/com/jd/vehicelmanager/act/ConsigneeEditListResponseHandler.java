/*
 * Handles the reply to a save-address request from ConsigneeEditActivity. onStart shows the
 * loading layout and hides the failure layout, and a failure posts message 2 to the activity's
 * handler. On success, an existing address marked as default triggers deleteConsignee with that
 * address's id. Any other case hands the response to handleDeleteResult.
 */
package com.jd.vehicelmanager.act;

import org.apache.http.Header;
import org.json.JSONObject;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

class ConsigneeEditListResponseHandler extends JsonHttpResponseHandler {
    final ConsigneeEditActivity activity;

    ConsigneeEditListResponseHandler(ConsigneeEditActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onFailure(int statusCode, Header[] headers,
            Throwable throwable, JSONObject response) {
        super.onFailure(statusCode, headers, throwable, response);
        activity.handler.obtainMessage(2).sendToTarget();
    }
    
    @Override
    public void onSuccess(int statusCode, Header[] headers,
            JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        Logger.info("info", "====收货人地址列表======"+response.toString());
        // The response body is not used in the delete branch; only the flags decide the next step.
        if (!activity.isNewAddress && activity.isDefault == true) {
            // getId() is narrowed with an int cast, so an id outside the int range would change
            // value.
            activity.deleteConsignee((int)activity.consignee.getId());
        } else {
            activity.handleDeleteResult(response);
        }
    }
    
    @Override
    public void onStart() {
        super.onStart();
        activity.loadingLayout.setVisibility(View.VISIBLE);
        activity.loadingFailureLayout.setVisibility(View.GONE);
    }
}
