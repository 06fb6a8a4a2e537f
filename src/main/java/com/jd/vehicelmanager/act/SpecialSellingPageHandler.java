/*
 * Callback for a SpecialSellingActivity request. A JSON body is logged, the loading view is hidden
 * and the body is passed to applyStoreNames. On failure it posts MSG_STORE_NAMES_LOADED to the
 * activity's handler with no object attached. onStart adds nothing to the superclass.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.jd.vehicelmanager.util.Logger;
import com.loopj.android.http.JsonHttpResponseHandler;

class SpecialSellingPageHandler extends JsonHttpResponseHandler {

    final SpecialSellingActivity activity;

    SpecialSellingPageHandler(SpecialSellingActivity activity){
        this.activity=activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        activity.handler.obtainMessage(SpecialSellingActivity.MSG_STORE_NAMES_LOADED).sendToTarget();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        Logger.info("info", "========返回集合=====" + response.toString());
        activity.loadingView.setVisibility(View.GONE);
        activity.applyStoreNames(response);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
