/*
 * Message handler for VirtualOrderDetailActivity's order loading. For what 1 it requests coupons
 * and refreshes the views, for what 2 it swaps loadingLayout for loadFailureLayout, and for what
 * 10 it calls requestLastOrder.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 获取订单信息
 */
@SuppressWarnings("HandlerLeak")
class VirtualOrderHandler extends Handler {

    final VirtualOrderDetailActivity activity;

    VirtualOrderHandler(VirtualOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // The coupon request is issued before refreshViews runs, so its reply arrives
                // later through the coupon callbacks.
                activity.requestCoupons();
                activity.refreshViews();
                break;
            case 2:
                activity.loadingLayout.setVisibility(View.GONE);
                activity.loadFailureLayout.setVisibility(View.VISIBLE);
                break;
            case 10:
                activity.requestLastOrder();
                break;
            default:
                break;
        }
    }

}
