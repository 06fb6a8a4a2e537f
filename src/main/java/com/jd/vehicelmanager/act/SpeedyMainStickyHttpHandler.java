package com.jd.vehicelmanager.act;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.g.a.a.v;

/**
 * Response handler that feeds maintenance data into SpeedyMainTainActivitySticky.
 */
class SpeedyMainStickyHttpHandler extends v {

    final SpeedyMainTainActivitySticky activity;
    
    SpeedyMainStickyHttpHandler(SpeedyMainTainActivitySticky param) {
        activity = param;
    }

    @Override
    public void a() {
        super.a();
        // Only shows the loading view; SpeedyMainStickyHandler hides it for every message.
        this.activity.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void a(int param, Header[] headers, String param2, Throwable param3) {
        super.a(param, headers, param2, param3);
        // Failure becomes message 2, which the handler shows as a toast.
        this.activity.handler.obtainMessage(2).sendToTarget();
    }

    @Override
    public void a(int param, Header[] headers, JSONObject param3) {
        super.a(param, headers, param3);
        this.activity.handleMaintainResponse(param3);
    }
}
