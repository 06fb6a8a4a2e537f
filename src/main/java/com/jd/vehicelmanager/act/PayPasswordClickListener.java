/*
 * Submits the order with the virtual-money pay password typed in the dialog. A non-empty input is
 * copied into activity.payPassword before activity.submitOrder() is called, so submitOrder can
 * read it. An empty input shows "支付密码不能为空" and sends nothing.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import com.jd.vehicelmanager.util.ToastUtil;

class PayPasswordClickListener implements View.OnClickListener {
    final RealOrderDetailActivity activity;

    PayPasswordClickListener(RealOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 点击了支付按钮
        if (activity.virtualPwdInput.getText().toString() != null
                && !"".equals(activity.virtualPwdInput.getText().toString())) {
            // Must be set before submitOrder runs, because the submission takes the password from
            // this field.
            activity.payPassword = activity.virtualPwdInput.getText().toString();
            activity.submitOrder();
        } else {
            ToastUtil.showToast(activity.getApplicationContext(), "支付密码不能为空");
            return;
        }
    }
}
