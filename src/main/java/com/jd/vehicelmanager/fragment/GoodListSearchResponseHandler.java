/*
 * Serves the search request of GoodListFragment the same way as the tyre list, except that success
 * goes to parseSearchList. onStart clears the no-data and failure views, and a JSON-bodied failure
 * posts MSG_LOAD_ERROR.
 */
package com.jd.vehicelmanager.fragment;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;

class GoodListSearchResponseHandler extends JsonHttpResponseHandler {
    final GoodListFragment fragment;

    GoodListSearchResponseHandler(GoodListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int rspCode, Header[] header, Throwable throwable,
            JSONObject response) {
        super.onFailure(rspCode, header, throwable, response);
        // The handler cannot tell this failure from a tyre-list failure, since both post
        // MSG_LOAD_ERROR.
        fragment.handler.obtainMessage(GoodListFragment.MSG_LOAD_ERROR)
                .sendToTarget();
    }

    @Override
    public void onSuccess(int rspCode, Header[] header, JSONObject response) {

        super.onSuccess(rspCode, header, response);
        // A null body throws here before parseSearchList runs.
        Logger.info("info", "========自定义检索返回集合=====" + response.toString());
        fragment.parseSearchList(response);
    }

    @Override
    public void onStart() {
        super.onStart();
        fragment.noDataLayout.setVisibility(View.GONE);
        fragment.failureLayout.setVisibility(View.GONE);
    }

}
