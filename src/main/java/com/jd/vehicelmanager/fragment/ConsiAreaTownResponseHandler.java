/*
 * Handles the town-level request of ConsiAreaFragment. onStart shows loading and hides the failure
 * and no-data views, a JSON success goes to parseAreaList, and a String-bodied failure posts
 * MSG_ERROR to listHandler.
 */
package com.jd.vehicelmanager.fragment;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

class ConsiAreaTownResponseHandler extends JsonHttpResponseHandler {
    final ConsiAreaFragment fragment;

    ConsiAreaTownResponseHandler(ConsiAreaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int rspCode, Header[] header, JSONObject response) {
        super.onSuccess(rspCode, header, response);
        // A null JSON body throws here, before parseAreaList runs.
        Logger.info("info", "========城镇response======" + response.toString());
        fragment.parseAreaList(response);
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
        // Errors from this request go to listHandler, unlike the area request, which reports to
        // resultHandler.
        fragment.listHandler.obtainMessage(ConsiAreaFragment.MSG_ERROR)
                .sendToTarget();
    }
}
