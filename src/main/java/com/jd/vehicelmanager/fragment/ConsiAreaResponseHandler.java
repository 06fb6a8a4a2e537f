/*
 * Drives the area request's screen states. onStart shows loading and hides the failure and no-data
 * views, a JSON success is passed to parseAreas, and a failure posts MSG_ERROR to resultHandler.
 */
package com.jd.vehicelmanager.fragment;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

class ConsiAreaResponseHandler extends JsonHttpResponseHandler {
    final ConsiAreaFragment fragment;

    ConsiAreaResponseHandler(ConsiAreaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int rspCode, Header[] header, JSONObject response) {
        super.onSuccess(rspCode, header, response);
        // response is dereferenced for the log, so a null JSON body throws before parseAreas runs.
        Logger.info("info", "========response======" + response.toString());
        fragment.parseAreas(response);
    }

    @Override
    public void onStart() {
        super.onStart();
        fragment.loadingLayout.setVisibility(View.VISIBLE);
        fragment.failureLayout.setVisibility(View.GONE);
        fragment.noDataLayout.setVisibility(View.GONE);
    }

    /**
     * This override takes the failure variant with a String body, and the error goes to
     * resultHandler rather than listHandler.
     */
    @Override
    public void onFailure(int rspCode, Header[] header, String response,
            Throwable throwable) {
        super.onFailure(rspCode, header, response, throwable);
        fragment.resultHandler.obtainMessage(ConsiAreaFragment.MSG_ERROR)
                .sendToTarget();
    }
}
