/*
 * Callback for ShoppingCartActivity's store lookup. onStart logs and shows the loading layout. A
 * JSON body is logged and passed to parseStoreInfo, and a failure posts MSG_LOAD_FAILURE to the
 * activity's handler. This class never hides the loading layout; the handler does so first for
 * every message.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.jd.vehicelmanager.util.Logger;
import com.loopj.android.http.JsonHttpResponseHandler;

class ShoppingCartHttpHandler extends JsonHttpResponseHandler {

    final ShoppingCartActivity activity;

    ShoppingCartHttpHandler(ShoppingCartActivity activity){
        this.activity=activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        activity.handler.obtainMessage(ShoppingCartActivity.MSG_LOAD_FAILURE).sendToTarget(); //请求失败
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        Logger.info("info","=====response===="+response.toString());
        activity.parseStoreInfo(response);
    }

    @Override
    public void onStart() {
        Logger.info("info","==========开始请求======");
        super.onStart();
        activity.loadingLayout.setVisibility(View.VISIBLE);
    }
}
