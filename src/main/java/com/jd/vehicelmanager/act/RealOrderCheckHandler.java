package com.jd.vehicelmanager.act;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

/**
 * A fourth handler with the same flow and log text, so the shared activity method receives every
 * one of these response shapes.
 */
class RealOrderCheckHandler extends JsonHttpResponseHandler
{
    final RealOrderDetailActivity activity;
    
    RealOrderCheckHandler(RealOrderDetailActivity paramRealOrderDetailActivity)
    {
        this.activity = paramRealOrderDetailActivity;
    }
    
    public void onFailure(int paramInt, Header[] paramArrayOfHeader, Throwable paramThrowable,
            JSONObject paramJSONObject)
    {
        // Posts message 2, and detailHandler owns the failure UI.
        super.onFailure(paramInt, paramArrayOfHeader, paramThrowable, paramJSONObject);
        this.activity.detailHandler.obtainMessage(RealOrderDetailActivity.MSG_FAILURE).sendToTarget();
    }
    
    public void onStart()
    {
        super.onStart();
        this.activity.loadingLayout.setVisibility(View.VISIBLE);
        this.activity.loadFailedLayout.setVisibility(View.GONE);
    }
    
    public void onSuccess(int paramInt, Header[] paramArrayOfHeader, JSONObject paramJSONObject)
    {
        super.onSuccess(paramInt, paramArrayOfHeader, paramJSONObject);
        Logger.info("info", "=========实物结算验证返回的Json===" + paramJSONObject);
        this.activity.handleOrderDetailResponse(paramJSONObject);
    }
}
