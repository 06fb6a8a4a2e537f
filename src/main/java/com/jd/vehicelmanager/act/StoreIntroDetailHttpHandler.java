package com.jd.vehicelmanager.act;

import org.apache.http.Header;
import org.json.JSONObject;
import com.loopj.android.http.JsonHttpResponseHandler;


/**
 * Loads service list pages. Unlike StoreIntroHttpHandler, its onStart changes no layouts.
 */
class StoreIntroDetailHttpHandler extends JsonHttpResponseHandler {
    
    final StoreIntroActivity activity;
    
    StoreIntroDetailHttpHandler(StoreIntroActivity param) {
        activity = param;
    }

    @Override
    public void onFailure(final int param, final Header[] headers, final Throwable param3, final JSONObject param4) {
        super.onFailure(param, headers, param3, param4);
        // Failure uses the same message 2 as the store info load.
        this.activity.handler.obtainMessage(StoreIntroActivity.MSG_STEP_2).sendToTarget();
    }

    @Override
    public void onSuccess(int param, Header[] headers, JSONObject param3) {
        super.onSuccess(param, headers, param3);
        // Parsing a page is left entirely to the activity.
        this.activity.parseServiceList(param3);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
