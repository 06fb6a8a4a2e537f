/*
 * Confirm listener for the payment password input: an empty entry only shows a toast, otherwise
 * the text is stored in payPassword and the order is submitted.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import com.jd.vehicelmanager.util.ToastUtil;

/**
 * 输入支付密码完成的时候
 */

class PayPasswordConfirmListener implements View.OnClickListener {

    final VirtualOrderDetailActivity activity;

    PayPasswordConfirmListener(VirtualOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.passwordInput.getText().toString() == null || "".equals(activity.passwordInput.getText().toString())) {
            ToastUtil.showToast(activity.getApplicationContext(), "支付密码不能为空");
            return;
        }
        // payPassword is stored even when validatePhone then returns false and no submission
        // happens.
        activity.payPassword = activity.passwordInput.getText().toString();
        if (activity.validatePhone()) {
            //立即下单
            activity.submitOrder();
        }
    }
}
