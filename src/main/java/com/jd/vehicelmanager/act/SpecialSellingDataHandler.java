package com.jd.vehicelmanager.act;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

class SpecialSellingDataHandler extends com.g.a.a.v {

    final SpecialSellingActivity activity;

    SpecialSellingDataHandler(SpecialSellingActivity activity){
        this.activity=activity;
    }

    @Override
    public void a() {
        super.a();
        activity.loadingView.setVisibility(View.VISIBLE);
        // Hides an earlier failure layout so a retry starts clean.
        activity.loadingFailureLayout.setVisibility(View.GONE);
    }

    @Override
    public void a(int statusCode, Header[] headers,
                          Throwable throwable, JSONObject errorResponse) {
        super.a(statusCode, headers, throwable, errorResponse);
        activity.loadingView.setVisibility(View.GONE);
        // The failure layout is shown here directly, and message 2 adds a toast. Tapping the
        // layout retries the request.
        activity.loadingFailureLayout.setVisibility(View.VISIBLE);
        activity.handler.obtainMessage(2).sendToTarget(); //请求失败
    }

    @Override
    public void a(int statusCode, Header[] headers, JSONObject response) {
        super.a(statusCode, headers, response);
        activity.handleCategoriesResponse(response);
    }
}
