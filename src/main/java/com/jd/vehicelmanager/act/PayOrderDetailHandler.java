package com.jd.vehicelmanager.act;

import org.apache.http.Header;
import org.json.JSONObject;

import com.g.a.a.v;
import com.jd.vehicelmanager.bean.ServiceDetail;
import com.jd.vehicelmanager.util.Logger;

class PayOrderDetailHandler extends v
{
    final RealPayResultActivity activity;
    private final ServiceDetail order;
    
    PayOrderDetailHandler(RealPayResultActivity paramRealPayResultActivity, ServiceDetail paramServiceDetail)
    {
        this.activity = paramRealPayResultActivity;
        this.order = paramServiceDetail;
    }
    
    public void a(int paramInt, Header[] paramArrayOfHeader, Throwable paramThrowable,
            JSONObject paramJSONObject)
    {
        // The failure overload adds nothing, so mainHandler gets no message when this request
        // fails.
        super.a(paramInt, paramArrayOfHeader, paramThrowable, paramJSONObject);
    }
    
    public void a()
    {
        super.a();
        // Posts message 5 instead of changing views, leaving that UI step to mainHandler.
        this.activity.mainHandler.obtainMessage(5).sendToTarget();
    }
    
    public void a(int paramInt, Header[] paramArrayOfHeader, JSONObject paramJSONObject)
    {
        super.a(paramInt, paramArrayOfHeader, paramJSONObject);
        Logger.info("info", "=======返回的订单信息=====" + paramJSONObject.toString());
        // The ServiceDetail given at construction goes to the activity along with the response.
        this.activity.parseOrderMobile(paramJSONObject, this.order);
    }
}
