package com.jd.vehicelmanager.act;

import com.g.a.a.v;
import com.jd.vehicelmanager.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 油价
 */
class GasAndParkingOilPriceCallback extends v {

    final GasAndParkingActivity activity;

    GasAndParkingOilPriceCallback(GasAndParkingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int statusCode, Header[] headers, Throwable throwable,
            JSONObject errorResponse) {
        // A failure changes no UI state, so the price table keeps what it showed before.
        super.a(statusCode, headers, throwable, errorResponse);
    }

    @Override
    public void a(int statusCode, Header[] headers, JSONObject response) {
        super.a(statusCode, headers, response);
        Logger.info("info", "====油价信息====" + response.toString());
        // Parsing and display are left entirely to the activity.
        activity.parseOilPrices(response);
    }
}
