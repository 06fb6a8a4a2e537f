/*
 * Handles the order-detail request of RealPayResultActivity. On start it shows the loading overlay
 * and hides the failure layout. On success it logs the JSON and hands it to parseOrderDetail. On
 * failure it posts MSG_FAILURE to mainHandler, so the error state is shown through the activity's
 * message queue.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

class PayOrderInfoHandler extends JsonHttpResponseHandler
{
    final RealPayResultActivity activity;
    
    PayOrderInfoHandler(RealPayResultActivity activity)
    {
        this.activity = activity;
    }
    
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
            JSONObject errorResponse)
    {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        this.activity.mainHandler.obtainMessage(RealPayResultActivity.MSG_FAILURE).sendToTarget();
    }
    
    public void onStart()
    {
        super.onStart();
        this.activity.loadingLayout.setVisibility(View.VISIBLE);
        // Hiding the failure layout here lets a retry after an earlier failure start from the
        // loading view alone.
        this.activity.loadingFailureLayout.setVisibility(View.GONE);
    }
    
    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
    {
        super.onSuccess(statusCode, headers, response);
        Logger.info("info", "=======返回的订单信息=====" + response.toString());
        this.activity.parseOrderDetail(response);
    }
}
