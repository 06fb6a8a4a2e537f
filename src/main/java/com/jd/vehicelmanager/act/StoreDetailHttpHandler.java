package com.jd.vehicelmanager.act;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

class StoreDetailHttpHandler extends JsonHttpResponseHandler {

    final StoreDetailActivity activity;
    
    StoreDetailHttpHandler(StoreDetailActivity param) {
        activity = param;
    }

    @Override
    public void onFailure(final int param, final Header[] headers, final Throwable param3, final JSONObject param4) {
        super.onFailure(param, headers, param3, param4);
        this.activity.handler.obtainMessage(StoreDetailActivity.MSG_FAILURE).sendToTarget();
    }

    @Override
    public void onSuccess(int param, Header[] headers, JSONObject param3) {
        super.onSuccess(param, headers, param3);
        // param3 must not be null, since toString is called on it before parsing.
        Logger.info("info", "======response=====" + param3.toString());
        this.activity.parseStoreDetail(param3);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Shows loading and hides the failure and no-data layouts, so only one state is visible at
        // a time.
        this.activity.loadingLayout.setVisibility(View.VISIBLE);
        this.activity.loadingFailureLayout.setVisibility(View.GONE);
        this.activity.noDataLayout.setVisibility(View.GONE);
    }
}
