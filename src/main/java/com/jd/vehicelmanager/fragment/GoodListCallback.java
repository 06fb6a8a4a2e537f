/*
 * Receives the JSON reply of a GoodListFragment request and hands a successful body to parseStock;
 * start and failure only run the library's base behaviour.
 */
package com.jd.vehicelmanager.fragment;

import com.jd.vehicelmanager.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;
import com.loopj.android.http.JsonHttpResponseHandler;

class GoodListCallback extends JsonHttpResponseHandler {
    final GoodListFragment fragment;
    GoodListCallback(GoodListFragment goodlistfragment) {
        super();
        fragment = goodlistfragment;
    }
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // Nothing on the fragment changes here, so no view or flag reflects a failed request.
        super.onFailure(statusCode, headers, throwable, errorResponse);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        Logger.info("info","========返回集合====="+response.toString());
        fragment.parseStock(response);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
