/*
 * Response handler for a RealOrderDetailActivity request. On start it shows loadingLayout and
 * hides loadFailedLayout. On success it logs the JSON and passes it to handleOrderDetailResponse,
 * the same method its sibling handlers use. On failure it posts MSG_FAILURE to detailHandler so
 * the error view is shown from there.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

class RealOrderVerifyHandler extends JsonHttpResponseHandler
{
    final RealOrderDetailActivity activity;
    
    RealOrderVerifyHandler(RealOrderDetailActivity activity)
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
        // Clearing any earlier failure view keeps it from staying on screen behind the loading
        // overlay during a retry.
        this.activity.loadFailedLayout.setVisibility(View.GONE);
    }
    
    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
    {
        super.onSuccess(statusCode, headers, response);
        Logger.info("info", "=========实物结算验证返回的Json===" + response);
        // This handler leaves the loading overlay up; hiding it is up to the activity's response
        // handling.
        this.activity.handleOrderDetailResponse(response);
    }
}
