package com.jd.vehicelmanager.act;

import org.apache.http.Header;
import org.json.JSONObject;

import com.g.a.a.v;
import com.jd.vehicelmanager.util.Logger;

/**
 * A fourth handler with the same flow and log text, so the shared activity method receives every
 * one of these response shapes.
 */
class RealOrderCheckHandler extends v
{
    final RealOrderDetailActivity activity;
    
    RealOrderCheckHandler(RealOrderDetailActivity paramRealOrderDetailActivity)
    {
        this.activity = paramRealOrderDetailActivity;
    }
    
    public void a(int paramInt, Header[] paramArrayOfHeader, Throwable paramThrowable,
            JSONObject paramJSONObject)
    {
        // Posts message 2, and detailHandler owns the failure UI.
        super.a(paramInt, paramArrayOfHeader, paramThrowable, paramJSONObject);
        this.activity.detailHandler.obtainMessage(2).sendToTarget();
    }
    
    public void a()
    {
        super.a();
        this.activity.loadingLayout.setVisibility(0);
        this.activity.loadFailedLayout.setVisibility(8);
    }
    
    public void a(int paramInt, Header[] paramArrayOfHeader, JSONObject paramJSONObject)
    {
        super.a(paramInt, paramArrayOfHeader, paramJSONObject);
        Logger.info("info", "=========实物结算验证返回的Json===" + paramJSONObject);
        this.activity.handleOrderDetailResponse(paramJSONObject);
    }
}
