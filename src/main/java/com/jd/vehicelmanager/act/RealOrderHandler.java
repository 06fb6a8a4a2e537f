/*
 * Reacts to the result of loading the order detail. Message 1 refreshes the views, hides the
 * failure layout, then starts the coupon request, so coupons are requested only after a successful
 * load; the loading layout is left as it is. Message 2 hides the loading layout and shows the
 * failure layout.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 订单详情加载结果处理
 */
class RealOrderHandler extends Handler {
    final RealOrderDetailActivity activity;

    RealOrderHandler(RealOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 1:
            activity.refreshView();
            activity.loadFailedLayout.setVisibility(View.GONE);
            activity.requestCoupons();
            break;
        case 2:
            activity.loadingLayout.setVisibility(View.GONE);
            activity.loadFailedLayout.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }

    }
}
