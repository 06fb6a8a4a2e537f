/*
 * Response handler for a RealOrderDetailActivity request. On start it shows loadingLayout and
 * hides loadFailedLayout. A successful JSON reply is logged and handed to
 * handleOrderDetailResponse. On failure it posts MSG_FAILURE to detailHandler, so the failure view
 * is set up by that handler rather than from this callback.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

class RealOrderSettleHandler extends JsonHttpResponseHandler
{
    final RealOrderDetailActivity activity;
    
    RealOrderSettleHandler(RealOrderDetailActivity activity)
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
        // Hiding the failure layout here lets a new attempt replace an earlier failed one on
        // screen.
        this.activity.loadFailedLayout.setVisibility(View.GONE);
    }
    
    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
    {
        super.onSuccess(statusCode, headers, response);
        Logger.info("info", "=========实物结算验证返回的Json===" + response);
        // The loading overlay is not hidden in this handler; the activity's response handling
        // decides what replaces it.
        this.activity.handleOrderDetailResponse(response);
    }
}
