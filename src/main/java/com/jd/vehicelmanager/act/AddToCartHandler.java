package com.jd.vehicelmanager.act;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.g.a.a.v;
import com.jd.vehicelmanager.util.CartUtils;
import com.jd.vehicelmanager.util.ToastUtil;

class AddToCartHandler extends v
{
    final RecommendPartsActivity activity;
    
    AddToCartHandler(RecommendPartsActivity paramRecommendPartsActivity)
    {
        this.activity = paramRecommendPartsActivity;
    }
    
    public void a(int paramInt, Header[] paramArrayOfHeader, Throwable paramThrowable,
            JSONObject paramJSONObject)
    {
        super.a(paramInt, paramArrayOfHeader, paramThrowable, paramJSONObject);
        this.activity.loadingLayout.setVisibility(8);
    }
    
    public void a()
    {
        super.a();
        this.activity.loadingLayout.setVisibility(0);
    }
    
    public void a(int paramInt, Header[] paramArrayOfHeader, JSONObject paramJSONObject)
    {
        super.a(paramInt, paramArrayOfHeader, paramJSONObject);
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
        this.activity.loadingLayout.setVisibility(8);
    }
}
