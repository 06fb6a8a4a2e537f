/*
 * Response handler for a request made by RealOrderDetailActivity. On start it shows loadingLayout
 * and hides loadFailedLayout. A successful JSON reply is logged and passed to
 * handleOrderDetailResponse. On failure it posts MSG_FAILURE to detailHandler, so the error state
 * is shown through the activity's message queue.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

class RealOrderCheckHandler extends JsonHttpResponseHandler
{
    final RealOrderDetailActivity activity;
    
    RealOrderCheckHandler(RealOrderDetailActivity activity)
    {
        this.activity = activity;
    }
    
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
            JSONObject errorResponse)
    {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        this.activity.detailHandler.obtainMessage(RealOrderDetailActivity.MSG_FAILURE).sendToTarget();
    }
    
    public void onStart()
    {
        super.onStart();
        this.activity.loadingLayout.setVisibility(View.VISIBLE);
        // Clearing the failure layout at start keeps a retry from showing it together with the
        // loading view.
        this.activity.loadFailedLayout.setVisibility(View.GONE);
    }
    
    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
    {
        super.onSuccess(statusCode, headers, response);
        Logger.info("info", "=========实物结算验证返回的Json===" + response);
        // This handler never hides the loading overlay itself; that is left to the activity's
        // response handling.
        this.activity.handleOrderDetailResponse(response);
    }
}
