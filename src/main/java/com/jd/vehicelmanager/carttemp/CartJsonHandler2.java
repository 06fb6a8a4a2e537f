/*
 * Passes a successful JSON object reply to ShoppingCartActivity.applyStoreNames after logging it.
 * The failure and start callbacks only run the library's default handling, so a failed request
 * leaves the activity's state and views as they were.
 */
package com.jd.vehicelmanager.carttemp;

import org.apache.http.Header;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

class CartJsonHandler2 extends JsonHttpResponseHandler {

    final ShoppingCartActivity activity;

    CartJsonHandler2(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                  Throwable throwable, JSONObject errorResponse) {
        // Nothing is shown or reset here, so the screen keeps what it displayed before the
        // request.
        super.onFailure(statusCode, headers, throwable, errorResponse);
    }

    /**
     * This overload logs the JSONObject and passes it to applyStoreNames. The other overloads only call
     * super.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers,
                  JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        Logger.info("info", "========返回集合=====" + response.toString());

        activity.applyStoreNames(response);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
