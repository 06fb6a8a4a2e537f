/*
 * Updates the order-detail screen when a coupon result message arrives. Every message hides the
 * loading view and shows the content. Code 1 then shows how many coupons can be used, and codes 2
 * and 4 hide the coupon line.
 */
package com.jd.vehicelmanager.carttemp;

import com.jd.vehicelmanager.act.RealOrderDetailActivity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jd.vehicelmanager.util.Logger;

class CouponHandler extends Handler {

    final RealOrderDetailActivity activity;

    CouponHandler(RealOrderDetailActivity listActivity) {
        activity = listActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // This runs before the switch, so any message code, including unlisted ones, ends the
        // loading state.
        activity.loadingLayout.setVisibility(View.GONE);
        activity.contentLayout.setVisibility(View.VISIBLE);
        switch (msg.what) {
            case 1:
                Logger.info("info",
                        "==========成功呢=======");
                activity.couponInfoText.setVisibility(View.VISIBLE);
                // canUsedCouponNum is read when the message is handled, so the count must be
                // stored before message 1 is sent; for example 3 gives "3张优惠券可用".
                activity.couponInfoText.setText(
                        String.valueOf(activity.canUsedCouponNum) + "张优惠券可用");
                break;
            case 2:
                activity.couponInfoText.setVisibility(View.GONE);
                break;
            case 4:
                activity.couponInfoText.setVisibility(View.GONE);
                break;

        }
    }
}
