/*
 * Handles the reply to ServiceIntroActivity's shop list request. A JSON body is logged and passed
 * to handleShopListResponse. A failure posts MSG_ERROR to the activity's dataHandler, not to the
 * uiHandler that the detail request uses. Unlike the detail handler, onStart only logs and changes
 * no view, so this request does not show the loading layout.
 */
package com.jd.vehicelmanager.act;

import org.apache.http.Header;
import org.json.JSONObject;

import com.jd.vehicelmanager.util.Logger;
import com.loopj.android.http.JsonHttpResponseHandler;

class ServiceIntroRequestHandler extends JsonHttpResponseHandler {

    final ServiceIntroActivity activity;

    ServiceIntroRequestHandler(ServiceIntroActivity activity){
        this.activity=activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        activity.dataHandler.obtainMessage(ServiceIntroActivity.MSG_ERROR).sendToTarget();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);

        Logger.info("info","=====response===="+response.toString());
        activity.handleShopListResponse(response);
    }

    @Override
    public void onStart() {

        Logger.info("info","==========开始请求======");
        super.onStart();
    }
}
