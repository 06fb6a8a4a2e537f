package com.jd.vehicelmanager.fragment;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.g.a.a.v;
import com.jd.vehicelmanager.util.Logger;

/**
 * Area request callbacks; failures go to resultHandler, not handler.
 */
class ConsiAreaResponseHandler extends v {
    final ConsiAreaFragment fragment;

    ConsiAreaResponseHandler(ConsiAreaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(int rspCode, Header[] header, JSONObject paramJSONObject) {
        super.a(rspCode, header, paramJSONObject);
        Logger.info("info", "========response======" + paramJSONObject.toString());
        fragment.parseAreas(paramJSONObject);
    }

    @Override
    public void a() {
        super.a();
        // Spinner on, failure and empty layouts off, so only loading is visible.
        fragment.loadingLayout.setVisibility(View.VISIBLE);
        fragment.failureLayout.setVisibility(View.GONE);
        fragment.noDataLayout.setVisibility(View.GONE);
    }

    @Override
    public void a(int rspCode, Header[] header, String response,
            Throwable throwable) {
        super.a(rspCode, header, response, throwable);
        // Message 2 on resultHandler shows the failure layout.
        fragment.resultHandler.obtainMessage(2)
                .sendToTarget();
    }
}
