/*
 * Handler for RecommendPartsActivity that hides the loading overlay on every message. On message 0
 * it also shows the cart badge with the static ProductDetailActivity.cartCount, but only when that
 * count is above zero.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CartCountHandler extends Handler
{
    final RecommendPartsActivity activity;
    
    CartCountHandler(RecommendPartsActivity activity)
    {
        this.activity = activity;
    }
    
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        // This runs before the switch, so even codes the switch ignores hide the overlay.
        this.activity.loadingLayout.setVisibility(View.GONE);
        switch (msg.what)
        {
        default:
            return;
        case 0:
        }
        // A count of zero or less leaves the badge in its current visibility; it is not hidden
        // here.
        if (ProductDetailActivity.cartCount > 0)
        {
            this.activity.cartImageLayout.setVisibility(View.VISIBLE);
            this.activity.cartCountText.setText("" + ProductDetailActivity.cartCount);
        }
    }
}
