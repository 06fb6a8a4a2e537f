package com.jd.vehicelmanager.act;

import org.apache.http.Header;
import org.json.JSONObject;

import com.jd.vehicelmanager.util.Logger;

/**
 * Response handler for SpecialSellingView. A body goes to parseResponse; a failure posts 0, which
 * SpecialSellingViewHandler does not act on.
 */
class SpecialSellingViewHttpHandler extends com.g.a.a.v {

    final SpecialSellingView view;

    SpecialSellingViewHttpHandler(SpecialSellingView view){
        this.view=view;
    }

    @Override
    public void a(int statusCode, Header[] headers, JSONObject response) {
        super.a(statusCode, headers, response);
        Logger.info("info","====爆款特卖===="+response.toString());
        view.parseResponse(response);
    }

    @Override
    public void a(int statusCode, Header[] headers,
                          Throwable throwable, JSONObject errorResponse) {
        super.a(statusCode, headers, throwable, errorResponse);
        view.handler.obtainMessage(0).sendToTarget();
    }
}
