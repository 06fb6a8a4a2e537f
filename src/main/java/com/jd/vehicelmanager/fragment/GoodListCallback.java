package com.jd.vehicelmanager.fragment;

import com.jd.vehicelmanager.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Hands a successful JSON response to GoodListFragment.parseStock. The other overrides only call
 * super.
 */
class GoodListCallback extends com.g.a.a.v {
    final GoodListFragment fragment;
    GoodListCallback(GoodListFragment goodlistfragment) {
        super();
        fragment = goodlistfragment;
    }
    @Override
    public void a(int i, Header aheader[], Throwable throwable, JSONObject jsonobject) {
        super.a(i, aheader, throwable, jsonobject);
    }

    @Override
    public void a(int i, Header aheader[], JSONObject jsonobject) {
        super.a(i, aheader, jsonobject);
        Logger.info("info","========返回集合====="+jsonobject.toString());
        fragment.parseStock(jsonobject);
    }

    @Override
    public void a() {
        super.a();
    }
}
