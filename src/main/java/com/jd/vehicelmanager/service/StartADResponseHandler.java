/*
 * Callback for the start-ad HTTP request: a successful JSON reply is passed to the owning
 * StartADService for processing, while start and failure only run the library's default behaviour.
 */
package com.jd.vehicelmanager.service;


import com.loopj.android.http.JsonHttpResponseHandler;
import org.apache.http.Header;
import org.json.JSONObject;

/**
 * @Description 获取广告信息
 */
class StartADResponseHandler extends JsonHttpResponseHandler {

    final StartADService service;

    StartADResponseHandler(StartADService service) {
        this.service = service;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        // The service receives the parsed body only after the superclass has handled the success.
        service.handleAdResponse(response);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error,
            JSONObject errorResponse) {
        // Failures are not forwarded, so the service gets no callback when the ad request fails.
        super.onFailure(statusCode, headers, error, errorResponse);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
