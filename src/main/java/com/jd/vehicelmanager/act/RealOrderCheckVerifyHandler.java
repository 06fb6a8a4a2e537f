/*
 * Response handler for a RealOrderDetailActivity request, with the same flow as its sibling
 * handlers. On start it shows loadingLayout and hides loadFailedLayout. On success it logs the
 * JSON under its own "act RealOrder" tag and passes it to handleOrderDetailResponse. On failure it
 * posts MSG_FAILURE to detailHandler.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

class RealOrderCheckVerifyHandler extends JsonHttpResponseHandler
{
    final RealOrderDetailActivity activity;
    
    RealOrderCheckVerifyHandler(RealOrderDetailActivity activity)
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
        this.activity.loadFailedLayout.setVisibility(View.GONE);
    }
    
    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
    {
        super.onSuccess(statusCode, headers, response);
        // The distinct log prefix is the only behaviour that tells this handler apart from the
        // others feeding handleOrderDetailResponse.
        Logger.info("info", "=========act RealOrder实物结算验证返回的Json===" + response);
        // The overlay stays visible until the activity's response handling hides it.
        this.activity.handleOrderDetailResponse(response);
    }
}
