/*
 * Refreshes the cart badge of DoorRecommendPartsActivity from the static
 * ProductDetailActivity.cartCount. Every message hides the loading layout, and message 0 shows the
 * badge with the count when it is above zero.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 加入到购物车消息
 */
class DoorRecommendCartHandler extends Handler {

    final DoorRecommendPartsActivity activity;

    DoorRecommendCartHandler(DoorRecommendPartsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.loadingLayout.setVisibility(View.GONE);
        switch (msg.what) {
            case 0:
                // A count of 0 or less leaves the badge as it was; this handler never hides it.
                if (ProductDetailActivity.cartCount > 0) {
                    activity.cartImageLayout.setVisibility(View.VISIBLE);
                    activity.cartCountText
                            .setText(ProductDetailActivity.cartCount + "");
                }
                break;
        }
    }
}
