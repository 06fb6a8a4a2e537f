package com.jd.vehicelmanager.act;

import org.apache.http.Header;
import org.json.JSONObject;

import com.g.a.a.v;
import com.jd.vehicelmanager.util.Logger;

class RefundHttpHandler extends v
{
    final RefundActivity activity;
    
    RefundHttpHandler(RefundActivity paramRefundActivity)
    {
        this.activity = paramRefundActivity;
    }
    
    public void a(int paramInt, Header[] paramArrayOfHeader, Throwable paramThrowable,
            JSONObject paramJSONObject)
    {
        super.a(paramInt, paramArrayOfHeader, paramThrowable, paramJSONObject);
        // A failure posts message 2 instead of restoring the button here.
        this.activity.handler.obtainMessage(2).sendToTarget();
    }
    
    public void a()
    {
        super.a();
        // Disabling confirm blocks repeat submissions while the request is pending.
        this.activity.confirmButton.setClickable(false);
        this.activity.confirmButton.setEnabled(false);
        this.activity.loadingLayout.setVisibility(0);
        this.activity.loadingFailureLayout.setVisibility(8);
    }
    
    public void a(int paramInt, Header[] paramArrayOfHeader, JSONObject paramJSONObject)
    {
        super.a(paramInt, paramArrayOfHeader, paramJSONObject);
        // toString() throws on a null body before the activity sees it.
        Logger.info("info", "=======返回的退款信息=====" + paramJSONObject.toString());
        this.activity.handleResult(paramJSONObject);
    }
}
