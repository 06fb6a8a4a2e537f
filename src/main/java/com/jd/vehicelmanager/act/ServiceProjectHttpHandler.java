package com.jd.vehicelmanager.act;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.jd.vehicelmanager.util.Logger;

/**
 * Response handler for the project request. Failure posts message 2, and parsing is left to
 * handleServiceProjects.
 */
class ServiceProjectHttpHandler extends com.g.a.a.v {

    final ServiceProjectActivity activity;

    ServiceProjectHttpHandler(ServiceProjectActivity activity){
        this.activity=activity;
    }

    @Override
    public void a(int statusCode, Header[] headers,
                          Throwable throwable, JSONObject errorResponse) {
        super.a(statusCode, headers, throwable, errorResponse);
        activity.handler.obtainMessage(2).sendToTarget();

    }

    @Override
    public void a(int statusCode, Header[] headers, JSONObject response) {
        super.a(statusCode, headers, response);
        Logger.info("info", "===response====" + response.toString());
        activity.parseCategories(response);

    }


    /**
     * Resets to loading-only before each request, so a retry clears an earlier failure or empty
     * state.
     */
    @Override
    public void a() {
        super.a();
        activity.loadingLayout.setVisibility(View.VISIBLE);
        activity.failureLayout.setVisibility(View.GONE);
        activity.noDataLayout.setVisibility(View.GONE);

    }

}
