package com.jd.vehicelmanager.act;

import com.g.a.a.v;
import com.jd.vehicelmanager.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

class PromotionResponseHandler extends v {
    final PromotionView owner;

    PromotionResponseHandler(PromotionView owner) {
        this.owner = owner;
    }

    @Override
    public void a(int statusCode, Header[] headers, JSONObject response) {
        super.a(statusCode, headers, response);
        Logger.info("info", "====特惠活动====" + response.toString());
        owner.parsePromotions(response);

    }

    @Override
    public void a(int statusCode, Header[] headers, Throwable throwable,
            JSONObject errorResponse) {
        super.a(statusCode, headers, throwable, errorResponse);
        // What 0 is STATUS_FAILURE, which PromotionHandler ignores, so the grid stays as it was.
        owner.handler.obtainMessage(0).sendToTarget();
    }
}
