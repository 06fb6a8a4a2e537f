package com.jd.vehicelmanager.carttemp;

import org.apache.http.Header;
import org.json.JSONObject;

import com.g.a.a.v;
import com.jd.vehicelmanager.util.Logger;

class CartJsonHandler2 extends v {

    final ShoppingCartActivity activity;

    CartJsonHandler2(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int statusCode, Header[] headers,
                  Throwable throwable, JSONObject errorResponse) {
        super.a(statusCode, headers, throwable, errorResponse);
    }

    /**
     * This overload logs the JSONObject and passes it to applyStoreNames. The other overloads only call
     * super.
     */
    @Override
    public void a(int statusCode, Header[] headers,
                  JSONObject response) {
        super.a(statusCode, headers, response);
        Logger.info("info", "========返回集合=====" + response.toString());

        ShoppingCartActivity.access$4900(activity, response);
    }

    @Override
    public void a() {
        super.a();
    }
}
