/*
 * Same settle-check handling as RealOrderSettleCallback. Start shows loading and hides the failure
 * layout. Success passes the reply to handleOrderDetailResponse, and failure sends message 2 to
 * the activity's detailHandler.
 */
package com.jd.vehicelmanager.carttemp;

import com.jd.vehicelmanager.act.RealOrderDetailActivity;
import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

class RealOrderSettleCallbackAlt3 extends JsonHttpResponseHandler {

    final RealOrderDetailActivity activity;

    RealOrderSettleCallbackAlt3(RealOrderDetailActivity listActivity) {
        activity = listActivity;
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.loadingLayout.setVisibility(View.VISIBLE);
        activity.loadFailedLayout.setVisibility(View.GONE);
    }


    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        Logger.info("info", "=========实物结算验证返回的Json===" + response);
        // Loading stays visible here; hiding it is left to the activity's handling of the
        // response.
        activity.handleOrderDetailResponse(response);
    }


    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                                        JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        // Failure does not touch the views directly and relies on detailHandler's message 2.
        activity.detailHandler.obtainMessage(2).sendToTarget();
    }
}
