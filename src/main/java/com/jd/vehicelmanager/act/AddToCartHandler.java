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
    
    AddToCartHandler(RecommendPartsActivity paramRecommendPartsActivity)
    {
        this.activity = paramRecommendPartsActivity;
    }
    
    public void onFailure(int paramInt, Header[] paramArrayOfHeader, Throwable paramThrowable,
            JSONObject paramJSONObject)
    {
        super.onFailure(paramInt, paramArrayOfHeader, paramThrowable, paramJSONObject);
        this.activity.loadingLayout.setVisibility(View.GONE);
    }
    
    public void onStart()
    {
        super.onStart();
        this.activity.loadingLayout.setVisibility(View.VISIBLE);
    }
    
    public void onSuccess(int paramInt, Header[] paramArrayOfHeader, JSONObject paramJSONObject)
    {
        super.onSuccess(paramInt, paramArrayOfHeader, paramJSONObject);
        try
        {
            if (paramJSONObject != null)
            {
                String str = paramJSONObject.getString("code");
                if ("0".equals(str))
                {
                    ToastUtil.showToast(this.activity, "成功添加到购物车");
                    // cartCount is static and shared across screens. It is set before message 0 so
                    // the handler reads the new value.
                    ProductDetailActivity.cartCount = CartUtils.parseCartCount(
                            paramJSONObject.toString());
                    this.activity.handler.sendEmptyMessage(0);
                }
            }
        } catch (JSONException localJSONException)
        {
            localJSONException.printStackTrace();
        }
        // Reached after success, a non-"0" code or a JSON error, so the spinner always hides. A
        // non-"0" code shows no message.
        this.activity.loadingLayout.setVisibility(View.GONE);
    }
}
