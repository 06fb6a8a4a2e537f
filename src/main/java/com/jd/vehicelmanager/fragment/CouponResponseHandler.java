/*
 * Routes the coupon request's callbacks. onStart hides the no-data and failure views, success logs
 * the JSON and hands it to handleResponse, and a JSON-bodied failure posts MSG_FAILURE to the
 * fragment's handler.
 */
package com.jd.vehicelmanager.fragment;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

class CouponResponseHandler extends JsonHttpResponseHandler {

    final CouponFragment fragment;

    CouponResponseHandler(CouponFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int rspCode, Header[] header, Throwable throwable,
            JSONObject response) {
        super.onFailure(rspCode, header, throwable, response);
        // The view changes for the failure are made in the handler, not in this callback.
        fragment.handler.obtainMessage(CouponFragment.MSG_FAILURE)
                .sendToTarget();
    }

    @Override
    public void onSuccess(int rspCode, Header[] header, JSONObject response) {
        super.onSuccess(rspCode, header, response);
        // A null body throws here before handleResponse runs.
        Logger.info("info", "========返回集合=====" + response.toString());
        fragment.handleResponse(response);
    }

    @Override
    public void onStart() {
        super.onStart();
        fragment.noDataLayout.setVisibility(View.GONE);
        fragment.failureLayout.setVisibility(View.GONE);
    }
}
