package com.jd.vehicelmanager.act;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.jd.vehicelmanager.util.Logger;

/**
 * Response handler for the intro request. It drives the loading, empty and failure layouts of
 * ServiceIntroActivity.
 */
class ServiceIntroHttpHandler extends com.g.a.a.v {

    final ServiceIntroActivity activity;

    ServiceIntroHttpHandler(ServiceIntroActivity activity){
        this.activity=activity;
    }

    @Override
    public void a(int statusCode, Header[] headers,
                          Throwable throwable, JSONObject errorResponse) {
        super.a(statusCode, headers, throwable, errorResponse);
        // Failure is not handled here; it is posted as message 2 on uiHandler.
        activity.uiHandler.obtainMessage(2).sendToTarget();
    }

    @Override
    public void a(int statusCode, Header[] headers, JSONObject response) {
        super.a(statusCode, headers, response);
        Logger.info("info","========返回数据====="+response.toString());
        activity.handleDetailResponse(response);
    }

    /**
     * Resets the screen to loading-only before a request, so a retry clears an earlier empty or
     * failure state.
     */
    @Override
    public void a() {
        super.a();
        activity.loadingLayout.setVisibility(View.VISIBLE);
        activity.noDataLayout.setVisibility(View.GONE);
        activity.failureLayout.setVisibility(View.GONE);
    }
}
