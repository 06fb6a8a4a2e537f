/*
 * Receives the advertisement list for GasAndParkingActivity. A successful JSON reply is logged and
 * passed to parseAds. A failure is left to the base class, so the ad area is not changed here.
 */
package com.jd.vehicelmanager.act;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 广告回调
 */
class GasAndParkingAdCallback extends JsonHttpResponseHandler {

    final GasAndParkingActivity activity;

    GasAndParkingAdCallback(GasAndParkingActivity activity) {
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
        Logger.info("info", "====广告====" + response.toString());
        // All parsing and any follow-up display are left to the activity.
        activity.parseAds(response);
    }
}
