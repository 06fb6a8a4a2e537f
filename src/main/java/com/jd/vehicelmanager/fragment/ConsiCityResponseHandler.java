/*
 * Feeds the city request into ConsiCityFragment. onStart shows loading and clears the failure and
 * no-data views, success passes the JSON to parseCities, and a String-bodied failure posts
 * MSG_ERROR to handler.
 */
package com.jd.vehicelmanager.fragment;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

class ConsiCityResponseHandler extends JsonHttpResponseHandler {
    final ConsiCityFragment fragment;

    ConsiCityResponseHandler(ConsiCityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int rspCode, Header[] header, JSONObject response) {
        // A null body throws at toString before parseCities runs.
        Logger.info("info", "========response======" + response.toString());
        fragment.parseCities(response);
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
        // The view reacts later in the handler, not in this callback.
        fragment.handler.obtainMessage(ConsiCityFragment.MSG_ERROR)
                .sendToTarget();
    }
}
