/*
 * Callback for the weather request: success logs the raw JSON and hands it to
 * parseWeatherResponse, while an HTTP failure posts MSG_WEATHER_FAILED to the activity's handler.
 * onStart is not overridden, so the start of the request changes no view here.
 */
package com.jd.vehicelmanager.carttemp;

import org.apache.http.Header;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

class WeatherResponseCallback extends JsonHttpResponseHandler {
	final WeatherActivity owner;

	WeatherResponseCallback(WeatherActivity weatherActivity) {
		this.owner = weatherActivity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
   JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		Logger.info("info", response.toString());
		owner.parseWeatherResponse(response);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error,
			JSONObject response) {
		super.onFailure(statusCode, headers, error, response);
		owner.handler.obtainMessage(WeatherActivity.MSG_WEATHER_FAILED).sendToTarget();
	}
}
