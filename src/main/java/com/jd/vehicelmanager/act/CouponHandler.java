/*
 * Updates the coupon line of the order detail screen once a coupon result arrives. Every message,
 * whatever its what value, first hides the loading layout and shows the content layout. Message 1
 * shows the count from activity.canUsedCouponNum, which the sender must already have set. Messages
 * 2 and 4 hide the text, and other values change nothing more.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jd.vehicelmanager.util.Logger;

/**
 * 请求优惠券后的回调
 */
class CouponHandler extends Handler {
    final RealOrderDetailActivity activity;

    CouponHandler(RealOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.loadingLayout.setVisibility(View.GONE);
        activity.contentLayout.setVisibility(View.VISIBLE);
        switch (msg.what) {
        case 1:
            Logger.info("info", "==========成功呢=======");
            // 刷新优惠券
            activity.couponInfoText.setVisibility(View.VISIBLE);
            // With canUsedCouponNum at 3, the line reads "3张优惠券可用".
            activity.couponInfoText.setText(String.valueOf(activity.canUsedCouponNum) + "张优惠券可用");
            break;
        case 2:
            activity.couponInfoText.setVisibility(View.GONE);
            break;
        case 4:
            activity.couponInfoText.setVisibility(View.GONE);
            break;
        default:
            break;
        }
    }
}
