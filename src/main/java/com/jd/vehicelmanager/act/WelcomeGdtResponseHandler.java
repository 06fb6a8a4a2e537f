/*
 * Logs the outcome of a welcome-screen request at error level under the "gdt" tag, without calling
 * the superclass or changing the activity.
 */
package com.jd.vehicelmanager.act;

import org.apache.http.Header;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

class WelcomeGdtResponseHandler extends JsonHttpResponseHandler {
    final WelcomeActivity activity;

    WelcomeGdtResponseHandler(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                  Throwable throwable, JSONObject response) {
        // String concatenation prints "null" when the failure response is null, so this line does
        // not throw.
        Logger.error("gdt",
                "onFailure====" + response);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        Logger.error("gdt",
                "onSuccess====" + response.toString());
    }
}
