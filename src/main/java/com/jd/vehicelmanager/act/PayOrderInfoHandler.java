package com.jd.vehicelmanager.act;

import org.apache.http.Header;
import org.json.JSONObject;

import com.g.a.a.v;
import com.jd.vehicelmanager.util.Logger;

class PayOrderInfoHandler extends v
{
    final RealPayResultActivity activity;
    
    PayOrderInfoHandler(RealPayResultActivity paramRealPayResultActivity)
    {
        this.activity = paramRealPayResultActivity;
    }
    
    public void a(int paramInt, Header[] paramArrayOfHeader, Throwable paramThrowable,
            JSONObject paramJSONObject)
    {
        super.a(paramInt, paramArrayOfHeader, paramThrowable, paramJSONObject);
        // A failure posts message 2 to mainHandler, and the activity decides the error UI.
        this.activity.mainHandler.obtainMessage(2).sendToTarget();
    }
    
    public void a()
    {
        super.a();
        // Spinner on, failure view off.
        this.activity.loadingLayout.setVisibility(0);
        this.activity.loadingFailureLayout.setVisibility(8);
    }
    
    public void a(int paramInt, Header[] paramArrayOfHeader, JSONObject paramJSONObject)
    {
        super.a(paramInt, paramArrayOfHeader, paramJSONObject);
        // toString() throws NullPointerException on a null body before the activity sees it.
        Logger.info("info", "=======返回的订单信息=====" + paramJSONObject.toString());
        this.activity.parseOrderDetail(paramJSONObject);
    }
}
