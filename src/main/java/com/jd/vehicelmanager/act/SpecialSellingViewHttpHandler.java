/*
 * Callback for SpecialSellingView's product request. A JSON body is logged and passed to
 * parseResponse, which chooses the success, empty or error code. A failed request posts
 * STATE_ERROR to the view's handler directly. The class holds no state besides the view.
 */
package com.jd.vehicelmanager.act;

import org.apache.http.Header;
import org.json.JSONObject;

import com.jd.vehicelmanager.util.Logger;
import com.loopj.android.http.JsonHttpResponseHandler;

class SpecialSellingViewHttpHandler extends JsonHttpResponseHandler {

    final SpecialSellingView view;

    SpecialSellingViewHttpHandler(SpecialSellingView view){
        this.view=view;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        Logger.info("info","====爆款特卖===="+response.toString());
        view.parseResponse(response);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        view.handler.obtainMessage(SpecialSellingView.STATE_ERROR).sendToTarget();
    }
}
