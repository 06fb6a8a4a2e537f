/*
 * Message handler that ends the coupon loading state of VirtualOrderDetailActivity: every message
 * hides loadingLayout and shows contentLayout first. For what 1 it shows couponInfoText with
 * canUsedCouponNum, for 2 and 4 it hides that text, and for any other code it leaves the text
 * unchanged.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 优惠券处理Handler
 * @Title: VirtualOrderCouponHandler.java 
 */
@SuppressWarnings("HandlerLeak")
class VirtualOrderCouponHandler extends Handler {

    final VirtualOrderDetailActivity activity;

    VirtualOrderCouponHandler(VirtualOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.loadingLayout.setVisibility(View.GONE);
        activity.contentLayout.setVisibility(View.VISIBLE);
        switch (msg.what) {
            case 1: // 有优惠券可用
                activity.couponInfoText.setVisibility(View.VISIBLE);
                // canUsedCouponNum must be set before message 1 is sent; a count of 3 reads as
                // 3张优惠券可用.
                activity.couponInfoText.setText(String.valueOf(activity.canUsedCouponNum) + "张优惠券可用");
                break;
            case 2: // 没有优惠券可用
                activity.couponInfoText.setVisibility(View.GONE);
                break;
            case 4: // 无可用优惠券
                activity.couponInfoText.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
