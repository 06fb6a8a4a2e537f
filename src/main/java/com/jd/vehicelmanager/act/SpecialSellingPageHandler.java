package com.jd.vehicelmanager.act;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.jd.vehicelmanager.util.Logger;

/**
 * Response handler for the page request. Failure posts message 5 so the pager is still built, and
 * a response body goes to applyStoreNames.
 */
class SpecialSellingPageHandler extends com.g.a.a.v {

    final SpecialSellingActivity activity;

    SpecialSellingPageHandler(SpecialSellingActivity activity){
        this.activity=activity;
    }

    @Override
    public void a(int statusCode, Header[] headers,
                          Throwable throwable, JSONObject errorResponse) {
        super.a(statusCode, headers, throwable, errorResponse);
        activity.handler.obtainMessage(5).sendToTarget();
    }

    @Override
    public void a(int statusCode, Header[] headers, JSONObject response) {
        super.a(statusCode, headers, response);
        Logger.info("info", "========返回集合=====" + response.toString());
        activity.loadingView.setVisibility(View.GONE);
        activity.applyStoreNames(response);
    }

    @Override
    public void a() {
        super.a();
    }
}
