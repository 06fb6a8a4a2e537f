package com.jd.vehicelmanager.act;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

/**
 * Loads the area list for StoreListActivity.
 */
class StoreListHttpHandler extends JsonHttpResponseHandler {

    final StoreListActivity activity;
    
    StoreListHttpHandler(StoreListActivity param) {
        activity = param;
    }

    @Override
    public void onFailure(final int param, final Header[] headers, final String param3, final Throwable param4) {
        super.onFailure(param, headers, param3, param4);
        // Failure becomes message 2, which only hides filterText.
        this.activity.handler.obtainMessage(StoreListActivity.MSG_LOAD_ERROR).sendToTarget();
    }

    @Override
    public void onSuccess(int param, Header[] headers, JSONObject param3) {
        super.onSuccess(param, headers, param3);
        // param3 must not be null, since toString is called on it before parsing.
        Logger.info("info", "========区域Json=====" + param3.toString());
        this.activity.parseAreas(param3);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Hides filterText at once, before any result arrives.
        this.activity.filterText.setVisibility(View.GONE);
    }
}
