/*
 * Async JSON callback for the token request of MyWalletActivity. Success hands the body to
 * handleTokenResponse, and a failure with a JSON error body posts MSG_FAILURE to tokenHandler.
 * onStart shows loading while hiding the failure layout.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;
import com.loopj.android.http.JsonHttpResponseHandler;

class WalletRecordResponseHandler extends JsonHttpResponseHandler {

    final MyWalletActivity activity;

    WalletRecordResponseHandler(MyWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                  JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);

        // Failures go to tokenHandler, not dataHandler, so they are handled by the token flow
        // rather than the balance flow.
        activity.tokenHandler.obtainMessage(MyWalletActivity.MSG_FAILURE).sendToTarget();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);

        activity.handleTokenResponse(response);
    }

    @Override
    public void onStart() {
        super.onStart();

        activity.loadingLayout.setVisibility(View.VISIBLE);
        activity.failureLayout.setVisibility(View.GONE);
    }
}
