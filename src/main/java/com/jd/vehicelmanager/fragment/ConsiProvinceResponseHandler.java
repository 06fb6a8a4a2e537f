/*
 * Connects the province request to ConsiProvinceFragment. onStart shows loading and hides the
 * failure and no-data views, success hands the JSON to parseProvinces, and a String-bodied failure
 * logs the cause and body, then posts MSG_ERROR to handler.
 */
package com.jd.vehicelmanager.fragment;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

class ConsiProvinceResponseHandler extends JsonHttpResponseHandler {
    final ConsiProvinceFragment fragment;

    ConsiProvinceResponseHandler(ConsiProvinceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int rspCode, Header[] header, JSONObject response) {
        super.onSuccess(rspCode, header, response);
        // A null JSON body throws at toString, so parseProvinces is never reached with null.
        Logger.info("info", "========response======" + response.toString());
        fragment.parseProvinces(response);
    }

    @Override
    public void onStart() {
        super.onStart();
        fragment.loadingLayout.setVisibility(View.VISIBLE);
        fragment.failureLayout.setVisibility(View.GONE);
        fragment.noDataLayout.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(int rspCode, Header[] header, String response,
            Throwable throwable) {
        super.onFailure(rspCode, header, response, throwable);
        // These logs are the only record of the failure cause, since the posted message carries
        // just its code.
        Logger.info("info", "=======FAILURE=====" + throwable);
        Logger.info("info", "=======responseString=====" + response);
        fragment.handler.obtainMessage(ConsiProvinceFragment.MSG_ERROR)
                .sendToTarget();
    }
}
