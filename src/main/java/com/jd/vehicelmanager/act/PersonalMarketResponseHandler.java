/*
 * Carries the carMaintain reply back to PersonalMarketLayout. A failure posts MSG_FAILURE to the
 * layout's handler, and a JSON success is logged and passed to handleResponse, which chooses
 * between success, empty and failure.
 */
package com.jd.vehicelmanager.act;

import org.apache.http.Header;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

class PersonalMarketResponseHandler extends JsonHttpResponseHandler {
    final PersonalMarketLayout owner;

    PersonalMarketResponseHandler(PersonalMarketLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        // The message goes through the layout's handler, so it is handled on that handler's
        // thread, like the codes handleResponse posts.
        this.owner.handler.obtainMessage(PersonalMarketLayout.MSG_FAILURE).sendToTarget();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        Logger.info("info", "===私人订制超市====" + response.toString());
        this.owner.handleResponse(response);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
