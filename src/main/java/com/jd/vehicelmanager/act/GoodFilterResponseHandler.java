package com.jd.vehicelmanager.act;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.g.a.a.v;

/**
 * Message 2 reaches GoodFilterHandler, which shows the failure layout.
 */
class GoodFilterResponseHandler extends v {
    final GoodFilterView filterView;

    GoodFilterResponseHandler(GoodFilterView filterView) {
        super();
        this.filterView = filterView;
    }

    @Override
    public void a(int statusCode, Header[] headers, Throwable throwable,
            JSONObject errorResponse) {
        super.a(statusCode, headers, throwable, errorResponse);
        // 显示加载失败
        filterView.handler.obtainMessage(2)
        .sendToTarget();
    }

    @Override
    public void a(int statusCode, Header[] headers, JSONObject object) {
        super.a(statusCode, headers, object);
    }

    @Override
    public void a() {
        super.a();
        // Shows the spinner and hides the failure layout directly. GoodFilterHandler hides the
        // spinner again on any message.
        filterView.loadingLayout.setVisibility(View.VISIBLE);
        filterView.loadingFailureLayout.setVisibility(View.GONE);
    }
}
