package com.jd.vehicelmanager.act;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Feeds handleTokenResponse and reports failure as code 2 on tokenHandler.
 */
class WalletRecordResponseHandler extends com.g.a.a.v {

    final MyWalletActivity activity;

    WalletRecordResponseHandler(MyWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int statusCode, Header[] headers, Throwable throwable,
                  JSONObject errorResponse) {
        super.a(statusCode, headers, throwable, errorResponse);

        activity.tokenHandler.obtainMessage(2).sendToTarget();
    }

    @Override
    public void a(int statusCode, Header[] headers, JSONObject response) {
        super.a(statusCode, headers, response);

        activity.handleTokenResponse(response);
    }

    @Override
    public void a() {
        super.a();

        // Shows loading and hides the failure view, so a retry clears the previous error display.
        activity.loadingLayout.setVisibility(View.VISIBLE);
        activity.failureLayout.setVisibility(View.GONE);
    }
}
