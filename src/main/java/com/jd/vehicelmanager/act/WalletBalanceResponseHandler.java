/*
 * Async JSON callback for the wallet balance request. onStart shows loading and hides any failure
 * view. Success passes the body to handleWalletResponse, and a failure with a JSON error body
 * posts MSG_FAILURE to dataHandler.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;
import com.loopj.android.http.JsonHttpResponseHandler;

class WalletBalanceResponseHandler extends JsonHttpResponseHandler {

    final MyWalletActivity activity;

    WalletBalanceResponseHandler(MyWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                  JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);

        activity.dataHandler.obtainMessage(MyWalletActivity.MSG_FAILURE).sendToTarget();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);

        activity.handleWalletResponse(response);
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.loadingLayout.setVisibility(View.VISIBLE);
        // Hiding the failure layout lets a retry start from a plain loading state.
        activity.failureLayout.setVisibility(View.GONE);
    }
}
