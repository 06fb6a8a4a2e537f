/*
 * Reacts to the add-to-cart HTTP request made for RecommendPartsActivity. The activity's loading
 * overlay is shown when the request starts and hidden when it fails or finishes. On a JSON reply
 * whose "code" is "0", the handler shows a success toast, stores the parsed cart count in the
 * static ProductDetailActivity.cartCount, and posts an empty message 0 to the activity's handler.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jd.vehicelmanager.util.CartUtils;
import com.jd.vehicelmanager.util.ToastUtil;

class AddToCartHandler extends JsonHttpResponseHandler
{
    final RecommendPartsActivity activity;
    
    AddToCartHandler(RecommendPartsActivity activity)
    {
        this.activity = activity;
    }
    
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
            JSONObject errorResponse)
    {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        this.activity.loadingLayout.setVisibility(View.GONE);
    }
    
    public void onStart()
    {
        super.onStart();
        this.activity.loadingLayout.setVisibility(View.VISIBLE);
    }
    
    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
    {
        super.onSuccess(statusCode, headers, response);
        try
        {
            if (response != null)
            {
                // getString throws JSONException when "code" is absent. The catch below prints it,
                // and control still reaches the line that hides the overlay.
                String str = response.getString("code");
                if ("0".equals(str))
                {
                    ToastUtil.showToast(this.activity, "成功添加到购物车");
                    ProductDetailActivity.cartCount = CartUtils.parseCartCount(
                            response.toString());
                    // The count is stored before the message is sent, so whatever handles message
                    // 0 already sees the new value.
                    this.activity.handler.sendEmptyMessage(0);
                }
            }
        } catch (JSONException localJSONException)
        {
            localJSONException.printStackTrace();
        }
        // This line sits outside the try block, so the overlay is hidden for a null reply, a
        // non-zero code and a JSON error alike.
        this.activity.loadingLayout.setVisibility(View.GONE);
    }
}
