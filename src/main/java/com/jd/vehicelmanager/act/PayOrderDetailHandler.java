/*
 * HTTP response handler that loads details for one order of RealPayResultActivity, holding the
 * ServiceDetail it was built with. When the request starts, it posts message 5 to the activity's
 * mainHandler. A successful JSON reply is logged and passed, together with that same order, to
 * parseOrderMobile. Failure only calls the library default, so no message is posted and the screen
 * is left as it was.
 */
package com.jd.vehicelmanager.act;

import org.apache.http.Header;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.bean.ServiceDetail;
import com.jd.vehicelmanager.util.Logger;

class PayOrderDetailHandler extends JsonHttpResponseHandler
{
    final RealPayResultActivity activity;
    private final ServiceDetail order;
    
    PayOrderDetailHandler(RealPayResultActivity activity, ServiceDetail order)
    {
        this.activity = activity;
        this.order = order;
    }
    
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
            JSONObject errorResponse)
    {
        super.onFailure(statusCode, headers, throwable, errorResponse);
    }
    
    public void onStart()
    {
        super.onStart();
        this.activity.mainHandler.obtainMessage(5).sendToTarget();
    }
    
    public void onSuccess(int statusCode, Header[] headers, JSONObject paramJSONObject)
    {
        super.onSuccess(statusCode, headers, paramJSONObject);
        Logger.info("info", "=======返回的订单信息=====" + paramJSONObject.toString());
        // The order captured at construction travels with the reply, so the parser knows which
        // ServiceDetail the response belongs to.
        this.activity.parseOrderMobile(paramJSONObject, this.order);
    }
}
