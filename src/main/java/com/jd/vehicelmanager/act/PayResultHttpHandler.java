/*
 * Handles a request of RealPayResultActivity whose reply goes to handleCancelResult. It shows the
 * loading overlay and hides the failure layout on start, then logs the successful JSON before
 * passing it on. On failure it posts MSG_FAILURE to cancelHandler, not mainHandler, so its errors
 * are routed separately from the order-detail requests.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

class PayResultHttpHandler extends JsonHttpResponseHandler
{
    final RealPayResultActivity activity;
    
    PayResultHttpHandler(RealPayResultActivity activity)
    {
        this.activity = activity;
    }
    
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
            JSONObject errorResponse)
    {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        this.activity.cancelHandler.obtainMessage(RealPayResultActivity.MSG_FAILURE).sendToTarget();
    }
    
    public void onStart()
    {
        super.onStart();
        this.activity.loadingLayout.setVisibility(View.VISIBLE);
        // Clearing the failure layout lets a repeated attempt show only the loading view.
        this.activity.loadingFailureLayout.setVisibility(View.GONE);
    }
    
    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
    {
        super.onSuccess(statusCode, headers, response);
        Logger.info("info", "=========实物结算验证返回的Json===" + response);
        this.activity.handleCancelResult(response);
    }
}
