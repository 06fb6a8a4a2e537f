package com.jd.vehicelmanager.act;

import org.apache.http.Header;
import org.json.JSONObject;

import com.jd.vehicelmanager.util.Logger;

/**
 * Response handler for the shop list request. Unlike ServiceIntroHttpHandler, it reports failure
 * on dataHandler, not uiHandler.
 */
class ServiceIntroRequestHandler extends com.g.a.a.v {

    final ServiceIntroActivity activity;

    ServiceIntroRequestHandler(ServiceIntroActivity activity){
        this.activity=activity;
    }

    @Override
    public void a(int statusCode, Header[] headers,
                          Throwable throwable, JSONObject errorResponse) {
        super.a(statusCode, headers, throwable, errorResponse);
        activity.dataHandler.obtainMessage(2).sendToTarget();
    }

    @Override
    public void a(int statusCode, Header[] headers, JSONObject response) {
        super.a(statusCode, headers, response);

        Logger.info("info","=====response===="+response.toString());
        // Parsing and any follow-up messages are left to handleShopListResponse.
        activity.handleShopListResponse(response);
    }

    @Override
    public void a() {

        Logger.info("info","==========开始请求======");
        super.a();
    }
}
