/*
 * Receives oil prices for GasAndParkingActivity. A successful JSON reply is logged and passed to
 * parseOilPrices. Failures are left to the base class, so no error is shown here.
 */
package com.jd.vehicelmanager.act;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 油价
 */
class GasAndParkingOilPriceCallback extends JsonHttpResponseHandler {

    final GasAndParkingActivity activity;

    GasAndParkingOilPriceCallback(GasAndParkingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
            JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        Logger.info("info", "====油价信息====" + response.toString());
        // All parsing of the price data is done by the activity.
        activity.parseOilPrices(response);
    }
}
