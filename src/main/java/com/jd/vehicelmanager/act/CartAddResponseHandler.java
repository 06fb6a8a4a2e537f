/*
 * Handles the async HTTP reply of an add-to-cart request made from ChangeTyreActivity. onStart
 * shows the activity's loading layout, and both success and failure hide it again. On success a
 * toast confirms the add when the JSON code is "0", and the cart is then opened whatever the code
 * was, even if the body was null or could not be parsed. A failed request only hides the loading
 * layout.
 */
package com.jd.vehicelmanager.act;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.ToastUtil;

class CartAddResponseHandler extends JsonHttpResponseHandler {
    final ChangeTyreActivity activity;

    CartAddResponseHandler(ChangeTyreActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        Logger.info("info", "====购物车===="+response);
        // A null body skips parsing but still falls through to hide loading and open the cart.
        if(response != null){
            try {
                // 0：成功添加到购物车
                String code = response.getString("code");
                // getString coerces a numeric value to text, so both 0 and "0" in the JSON count
                // as success.
                if("0".equals(code)) {
                    ToastUtil.showToast(activity, "成功添加到购物车");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        activity.loadingLayout.setVisibility(View.GONE);
        activity.openCart();
    }
    
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
            JSONObject response) {
        super.onFailure(statusCode, headers, throwable, response);
        // On failure the cart is not opened; only the loading indicator is removed.
        activity.loadingLayout.setVisibility(View.GONE);
    }
    
    @Override
    public void onStart() {
        // 开始执行前
        super.onStart();
        activity.loadingLayout.setVisibility(View.VISIBLE);
    }
}
