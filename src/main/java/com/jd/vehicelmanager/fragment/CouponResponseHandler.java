package com.jd.vehicelmanager.fragment;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.g.a.a.v;
import com.jd.vehicelmanager.util.Logger;

/**
 * Routes coupon request callbacks to the fragment and its handler.
 */
class CouponResponseHandler extends v {

    final CouponFragment fragment;

    CouponResponseHandler(CouponFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(int rspCode, Header[] header, Throwable throwable,
            JSONObject response) {
        super.a(rspCode, header, throwable, response);
        // Message 2 shows the failure layout.
        fragment.handler.obtainMessage(2)
                .sendToTarget();
    }

    @Override
    public void a(int rspCode, Header[] header, JSONObject paramJSONObject) {
        super.a(rspCode, header, paramJSONObject);
        Logger.info("info", "========返回集合=====" + paramJSONObject.toString());
        fragment.handleResponse(paramJSONObject);
    }

    @Override
    public void a() {
        super.a();
        // Clears both result layouts; the spinner is left as is.
        fragment.noDataLayout.setVisibility(View.GONE);
        fragment.failureLayout.setVisibility(View.GONE);
    }
}
