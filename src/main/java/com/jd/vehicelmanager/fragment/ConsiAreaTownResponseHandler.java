package com.jd.vehicelmanager.fragment;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.g.a.a.v;
import com.jd.vehicelmanager.util.Logger;

/**
 * Town-level request callbacks; success goes to parseAreaList and failures to listHandler, apart
 * from the area handlers.
 */
class ConsiAreaTownResponseHandler extends v {
    final ConsiAreaFragment fragment;

    ConsiAreaTownResponseHandler(ConsiAreaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(int rspCode, Header[] header, JSONObject paramJSONObject) {
        super.a(rspCode, header, paramJSONObject);
        Logger.info("info", "========城镇response======" + paramJSONObject.toString());
        fragment.parseAreaList(paramJSONObject);
    }

    @Override
    public void a() {
        super.a();
        // Same reset as the area request: spinner on, failure and empty layouts off.
        fragment.loadingLayout.setVisibility(View.VISIBLE);
        fragment.failureLayout.setVisibility(View.GONE);
        fragment.noDataLayout.setVisibility(View.GONE);
    }

    @Override
    public void a(int rspCode, Header[] header, String response,
            Throwable throwable) {
        super.a(rspCode, header, response, throwable);
        // Posts failure code 2 to listHandler.
        fragment.listHandler.obtainMessage(2)
                .sendToTarget();
    }
}
