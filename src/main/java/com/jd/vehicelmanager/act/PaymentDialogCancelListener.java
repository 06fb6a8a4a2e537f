/*
 * Click listener that cancels VirtualOrderDetailActivity's firstPaymentDialog, the dialog
 * VirtualOrderPayHandler shows when the order has no pay password.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

/**
 * 第一次支付dialog的取消
 * @Title: PaymentDialogCancelListener.java 
 */
class PaymentDialogCancelListener implements View.OnClickListener {

    final VirtualOrderDetailActivity activity;

    PaymentDialogCancelListener(VirtualOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.firstPaymentDialog.cancel();
    }
}
