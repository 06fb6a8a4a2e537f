/*
 * Receives the service-area HTTP reply. A successful JSON object is logged and handed to
 * SellerActivity.parseAreaList. A failure posts MSG_LOAD_FAILED to the activity's handler, and
 * onStart adds nothing to the library default.
 */
package com.jd.vehicelmanager.carttemp;

import org.apache.http.Header;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

/**
 * 服务区域请求返回JSon解析
 */
class AreaJsonHandler extends JsonHttpResponseHandler {
    final SellerActivity activity;

    AreaJsonHandler(SellerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                  String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        // obtainMessage binds the message to activity.handler, so sendToTarget queues it there
        // instead of handling it inline.
        activity.handler.obtainMessage(SellerActivity.MSG_LOAD_FAILED).sendToTarget();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                  JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        Logger.info("info", "========区域Json=====" + response.toString());
        activity.parseAreaList(response);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
