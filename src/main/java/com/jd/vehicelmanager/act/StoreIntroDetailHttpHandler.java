package com.jd.vehicelmanager.act;

import org.apache.http.Header;
import org.json.JSONObject;

import com.g.a.a.v;

/**
 * Loads service list pages. Unlike StoreIntroHttpHandler, its a() changes no layouts.
 */
class StoreIntroDetailHttpHandler extends v {
    
    final StoreIntroActivity activity;
    
    StoreIntroDetailHttpHandler(StoreIntroActivity param) {
        activity = param;
    }

    @Override
    public void a(final int param, final Header[] headers, final Throwable param3, final JSONObject param4) {
        super.a(param, headers, param3, param4);
        // Failure uses the same message 2 as the store info load.
        this.activity.handler.obtainMessage(2).sendToTarget();
    }

    @Override
    public void a(int param, Header[] headers, JSONObject param3) {
        super.a(param, headers, param3);
        // Parsing a page is left entirely to the activity.
        this.activity.parseServiceList(param3);
    }

    @Override
    public void a() {
        super.a();
    }
}
