/*
 * Runs a risk check before opening an ad for a station. For a reply with code "0" and a data
 * object whose riskValue is below 1, it calls navigateToAd with the station given at construction.
 * In every other case, including failure, nothing happens.
 */
package com.jd.vehicelmanager.act;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.bean.WeatherForecast;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 风险检测回调
 */
class GasAndParkingRiskCallback extends JsonHttpResponseHandler {

    final GasAndParkingActivity activity;
    /**
     * The station opened by navigateToAd when the risk check passes.
     */
    private final WeatherForecast station;

    GasAndParkingRiskCallback(GasAndParkingActivity activity, WeatherForecast station) {
        this.activity = activity;
        this.station = station;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
            JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            if (response != null) {
                String code = response.getString("code");
                JSONObject data = response.isNull("data") ? null : response
                        .getJSONObject("data");
                if ("0".equals(code)) {
                    if (data != null) {
                        // A missing or null riskValue defaults to 1, which does not navigate; only
                        // values such as 0 or -1 lead to the ad.
                        int riskValue = data.isNull("riskValue") ? 1 : data
                                .getInt("riskValue");
                        if (riskValue < 1) {
                            activity.navigateToAd(station);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A missing code key, or a data value that is not an object, ends here without
            // navigation.
            e.printStackTrace();
        }
    }
}
