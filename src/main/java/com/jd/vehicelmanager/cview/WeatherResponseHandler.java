/*
 * Routes a JSON weather response to WeatherChildFragment: a success passes the JSON object to
 * handleResponse, and a failure sends message 4 through the fragment's handler.
 */
package com.jd.vehicelmanager.cview;

import org.apache.http.Header;
import org.json.JSONObject;
import com.loopj.android.http.JsonHttpResponseHandler;

class WeatherResponseHandler extends JsonHttpResponseHandler {
    final WeatherChildFragment fragment;

    WeatherResponseHandler(WeatherChildFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        fragment.handleResponse(response);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        // obtainMessage returns a pooled Message already targeted at that handler, so sendToTarget
        // needs no further setup.
        fragment.handler.obtainMessage(4).sendToTarget();
    }
}
