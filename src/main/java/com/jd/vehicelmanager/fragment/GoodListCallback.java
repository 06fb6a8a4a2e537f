package com.jd.vehicelmanager.fragment;

import com.jd.vehicelmanager.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;
import com.loopj.android.http.JsonHttpResponseHandler;

/**
 * Hands a successful JSON response to GoodListFragment.parseStock. The other overrides only call
 * super.
 */
class GoodListCallback extends JsonHttpResponseHandler {
    final GoodListFragment fragment;
    GoodListCallback(GoodListFragment goodlistfragment) {
        super();
        fragment = goodlistfragment;
    }
    @Override
    public void onFailure(int i, Header aheader[], Throwable throwable, JSONObject jsonobject) {
        super.onFailure(i, aheader, throwable, jsonobject);
    }

    @Override
    public void onSuccess(int i, Header aheader[], JSONObject jsonobject) {
        super.onSuccess(i, aheader, jsonobject);
        Logger.info("info","========返回集合====="+jsonobject.toString());
        fragment.parseStock(jsonobject);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
