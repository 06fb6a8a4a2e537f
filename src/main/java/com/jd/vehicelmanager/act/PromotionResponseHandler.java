/*
 * Feeds the advertisement reply back into PromotionView. A successful JSON reply is logged and
 * passed to parsePromotions, which decides between success, empty and failure. An HTTP failure
 * posts STATUS_FAILURE straight to the view's handler. Both paths end in a message to that
 * handler, which performs the grid refresh.
 */
package com.jd.vehicelmanager.act;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

class PromotionResponseHandler extends JsonHttpResponseHandler {
    final PromotionView owner;

    PromotionResponseHandler(PromotionView owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        Logger.info("info", "====特惠活动====" + response.toString());
        owner.parsePromotions(response);

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
            JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        owner.handler.obtainMessage(PromotionView.STATUS_FAILURE).sendToTarget();
    }
}
