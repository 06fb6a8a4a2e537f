/*
 * Confirms the payment password. Non-empty input is stored in payPassword and then submitOrder is
 * called; empty input only shows the toast "支付密码不能为空".
 */
package com.jd.vehicelmanager.carttemp;

import com.jd.vehicelmanager.act.RealOrderDetailActivity;
import android.view.View;

import com.jd.vehicelmanager.util.ToastUtil;

class PayPasswordConfirmListener implements View.OnClickListener {

	final RealOrderDetailActivity activity;

	PayPasswordConfirmListener(RealOrderDetailActivity listActivity) {
		activity = listActivity;
	}

	@Override
	public void onClick(View v) {
		if (activity.virtualPwdInput.getText().toString() != null
				&& !"".equals(activity.virtualPwdInput.getText().toString())) {
			// payPassword is assigned before submitOrder runs, so the submit sees the value just
			// typed.
			activity.payPassword = activity.virtualPwdInput.getText()
					.toString();
			activity.submitOrder();
		} else {
			ToastUtil.showToast(activity.getApplicationContext(), "支付密码不能为空");
		}
	}
}
