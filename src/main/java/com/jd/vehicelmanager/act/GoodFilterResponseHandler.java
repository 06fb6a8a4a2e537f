/*
 * Callbacks for the filter-condition request that GoodFilterView.getFliterCondition starts.
 * onStart shows the loading layout and hides the failure layout. onFailure posts message 2, which
 * GoodFilterHandler turns into a visible failure layout after hiding loading.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;
import com.loopj.android.http.JsonHttpResponseHandler;


class GoodFilterResponseHandler extends JsonHttpResponseHandler {
    final GoodFilterView filterView;

    GoodFilterResponseHandler(GoodFilterView filterView) {
        super();
        this.filterView = filterView;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
            JSONObject errorResponse) {
        // The literal 2 posted below matches GoodFilterView's MSG_SHOW_FAILURE and
        // GoodFilterHandler's failure case.
        super.onFailure(statusCode, headers, throwable, errorResponse);
        // 显示加载失败
        filterView.handler.obtainMessage(2)
        .sendToTarget();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject object) {
        super.onSuccess(statusCode, headers, object);
    }

    @Override
    public void onStart() {
        super.onStart();
        filterView.loadingLayout.setVisibility(View.VISIBLE);
        filterView.loadingFailureLayout.setVisibility(View.GONE);
    }
}
