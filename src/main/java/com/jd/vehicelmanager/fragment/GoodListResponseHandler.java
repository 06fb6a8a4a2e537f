/*
 * Serves the tyre-list request of GoodListFragment. onStart hides the no-data and failure views,
 * success logs the JSON and passes it to parseTyreList, and a JSON-bodied failure posts
 * MSG_LOAD_ERROR to the fragment's handler.
 */
package com.jd.vehicelmanager.fragment;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

class GoodListResponseHandler extends JsonHttpResponseHandler {
    final GoodListFragment fragment;

    GoodListResponseHandler(GoodListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int rspCode, Header[] header, Throwable throwable,
            JSONObject response) {
        super.onFailure(rspCode, header, throwable, response);
        // Search and tyre requests report failures with the same message code.
        fragment.handler.obtainMessage(GoodListFragment.MSG_LOAD_ERROR)
                .sendToTarget();
    }

    @Override
    public void onSuccess(int rspCode, Header[] header, JSONObject response) {

        super.onSuccess(rspCode, header, response);
        // A null body throws at toString before parsing.
        Logger.info("info", "========返回集合=====" + response.toString());
        fragment.parseTyreList(response);
    }

    @Override
    public void onStart() {
        super.onStart();
        fragment.noDataLayout.setVisibility(View.GONE);
        fragment.failureLayout.setVisibility(View.GONE);
    }
}
