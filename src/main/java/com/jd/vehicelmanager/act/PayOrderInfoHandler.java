package com.jd.vehicelmanager.act;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

class PayOrderInfoHandler extends JsonHttpResponseHandler
{
    final RealPayResultActivity activity;
    
    PayOrderInfoHandler(RealPayResultActivity paramRealPayResultActivity)
    {
        this.activity = paramRealPayResultActivity;
    }
    
    public void onFailure(int paramInt, Header[] paramArrayOfHeader, Throwable paramThrowable,
            JSONObject paramJSONObject)
    {
        super.onFailure(paramInt, paramArrayOfHeader, paramThrowable, paramJSONObject);
        // A failure posts message 2 to mainHandler, and the activity decides the error UI.
        this.activity.mainHandler.obtainMessage(RealPayResultActivity.MSG_FAILURE).sendToTarget();
    }
    
    public void onStart()
    {
        super.onStart();
        // Spinner on, failure view off.
        this.activity.loadingLayout.setVisibility(View.VISIBLE);
        this.activity.loadingFailureLayout.setVisibility(View.GONE);
    }
    
    public void onSuccess(int paramInt, Header[] paramArrayOfHeader, JSONObject paramJSONObject)
    {
        super.onSuccess(paramInt, paramArrayOfHeader, paramJSONObject);
        // toString() throws NullPointerException on a null body before the activity sees it.
        Logger.info("info", "=======返回的订单信息=====" + paramJSONObject.toString());
        this.activity.parseOrderDetail(paramJSONObject);
    }
}
