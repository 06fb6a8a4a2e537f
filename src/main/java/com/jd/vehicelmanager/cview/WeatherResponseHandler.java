package com.jd.vehicelmanager.cview;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Routes the network result to WeatherChildFragment.
 */
class WeatherResponseHandler extends com.g.a.a.v {
    final WeatherChildFragment fragment;

    WeatherResponseHandler(WeatherChildFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(int statusCode, Header[] headers, JSONObject response) {
        // The base handling runs before the fragment sees the response.
        super.a(statusCode, headers, response);
        fragment.handleResponse(response);
    }

    @Override
    public void a(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.a(statusCode, headers, throwable, errorResponse);
        // On failure, message 4 is sent to the fragment's handler, with no payload.
        fragment.handler.obtainMessage(4).sendToTarget();
    }
}
