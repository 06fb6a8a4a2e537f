package com.jd.vehicelmanager.act;

import org.apache.http.Header;
import org.json.JSONObject;

import android.view.View;

import com.g.a.a.v;
import com.jd.vehicelmanager.util.Logger;

/**
 * Response handler for the dealer list. The filter stays hidden until message 1 arrives.
 */
class DoorMaintainResponseHandler extends v {
    final DoorMaintainActivity activity;

    DoorMaintainResponseHandler(DoorMaintainActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void a() {
        super.a();
        activity.serviceFilterLayout.setVisibility(View.GONE);
    }
    
    /**
     * This overrides the overload that takes a String response and a Throwable. Failures passed
     * with a JSONObject are not handled here.
     */
    @Override
    public void a(int statusCode, Header[] headers,
            String responseString, Throwable throwable) {
        super.a(statusCode, headers, responseString, throwable);
        activity.handler.obtainMessage(2).sendToTarget();
    }
    
    @Override
    public void a(int statusCode, Header[] headers,
            JSONObject response) {
        super.a(statusCode, headers, response);
        Logger.info("info", "========商家Json====="+response.toString());
        activity.parseAliasResponse(response);
    }
}
