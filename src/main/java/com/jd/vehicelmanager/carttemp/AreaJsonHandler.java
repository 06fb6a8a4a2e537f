package com.jd.vehicelmanager.carttemp;

import org.apache.http.Header;
import org.json.JSONObject;

import com.g.a.a.v;
import com.jd.vehicelmanager.util.Logger;

/**
 * 服务区域请求返回JSon解析
 */
class AreaJsonHandler extends v {
    final SellerActivity activity;

    AreaJsonHandler(SellerActivity activity) {
        this.activity = activity;
    }

    /**
     * This overload gets only a response string and a Throwable. It posts message 2 to the
     * activity's handler.
     */
    @Override
    public void a(int statusCode, Header[] headers,
                  String responseString, Throwable throwable) {
        super.a(statusCode, headers, responseString, throwable);
        activity.handler.obtainMessage(2).sendToTarget();
    }

    /**
     * This overload gets the JSONObject, logs it and hands it to parseAreaList.
     */
    @Override
    public void a(int statusCode, Header[] headers,
                  JSONObject response) {
        super.a(statusCode, headers, response);
        Logger.info("info", "========区域Json=====" + response.toString());
        activity.parseAreaList(response);
    }

    @Override
    public void a() {
        super.a();
    }
}
