/*
 * Drives the order-submission screen from messages. Code 1 routes to the next screen using
 * submitResult, 2 shows the failure layout, 3 shows an error text, 5 prompts for the payment
 * password and 6 shows a virtual-money message. Codes 1 to 3 first cancel the virtual payment
 * dialog if one exists, and every listed code hides the loading view.
 */
package com.jd.vehicelmanager.carttemp;

import com.jd.vehicelmanager.act.RealOrderDetailActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.act.PayMentActivity;
import com.jd.vehicelmanager.act.PaySuccessActivity;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.ToastUtil;

class RealOrderResultHandler extends Handler {

	final RealOrderDetailActivity activity;

	RealOrderResultHandler(RealOrderDetailActivity listActivity) {
		activity = listActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			if (activity.virtualPayDialog != null) {
				activity.virtualPayDialog.cancel();
			}
			if (NetworkUtil.isNetworkAvailable(activity.getApplicationContext())) {
				// Only order type 4 with a payAmount above 0 goes to PayMentActivity; any other
				// case, for example type 4 with "0.00", goes to PaySuccessActivity. payAmount must
				// parse as a double, or parseDouble throws NumberFormatException.
				if (activity.submitResult.getOrderType() == 4
						&& Double.parseDouble(activity.submitResult.getPayAmount()) > 0) {
					StatService.onEvent(activity, "gotopaytyre", "用户前往支付轮胎", 1);
					Intent it = new Intent(activity.getApplicationContext(),
							PayMentActivity.class);
					Bundle b = new Bundle();
					b.putBoolean("IsReal", true);
					b.putSerializable("TradeEntity", activity.submitResult);
					it.putExtras(b);
					activity.startActivity(it);
				} else {
					Intent it = new Intent(activity.getApplicationContext(),
							PaySuccessActivity.class);
					Bundle b = new Bundle();
					b.putSerializable("TradeInfo", activity.submitResult);
					it.putExtras(b);
					activity.startActivity(it);
				}
				// The slide transition applies to the activity just started, and finish then
				// closes this screen.
				activity.overridePendingTransition(
						R.anim.slide_in_from_right,
						R.anim.slide_out_to_left);
				activity.finish();
			} else {
				ToastUtil.showToast(activity.getApplicationContext(),
						"网络出错，请检查网络配置！");
			}
			// This runs on both network branches, so retrySubmit is false after every code-1
			// message.
			activity.retrySubmit = false;
			activity.loadingLayout.setVisibility(View.GONE);
			break;
		case 2:
			if (activity.virtualPayDialog != null) {
				activity.virtualPayDialog.cancel();
			}
			activity.loadingLayout.setVisibility(View.GONE);
			activity.loadFailedLayout.setVisibility(View.VISIBLE);
			// Unlike code 1, code 2 leaves retrySubmit true.
			activity.retrySubmit = true;
			break;
		case 3:// 将错误的信息的toast给显示出来
			if (activity.virtualPayDialog != null) {
				activity.virtualPayDialog.cancel();
			}
			activity.loadingLayout.setVisibility(View.GONE);
			// msg.obj must be a String or null; a null message shows no toast.
			String errMsg = (String) msg.obj;
			if (errMsg != null) {
				ToastUtil.showToast(activity.getApplicationContext(), errMsg);
			}
			break;
		case 5:
			activity.loadingLayout.setVisibility(View.GONE);
			// The user's payPasswordSet flag picks the dialog: the password-entry dialog when set,
			// the first-time dialog when not. Each dialog is built by its show method the first
			// time and reshown on later messages.
			if (activity.tradeInfo.getUserInfo().isPayPasswordSet()) {
				Logger.info("info", "=========进入此逻辑=======");
				if (activity.virtualPayDialog == null) {
					activity.showVirtualMoneyDialog();
				} else {
					activity.virtualPayDialog.show();
				}
			} else {
				if (activity.firstPayDialog == null) {
					activity.showFirstVirtualMoneyDialog();
				} else {
					activity.firstPayDialog.show();
				}
			}
			break;
		case 6:
			activity.loadingLayout.setVisibility(View.GONE);
			// The text is left unchanged when virtualMoneyInfo is null.
			if (activity.virtualMoneyInfo != null) {
				activity.virtualMoneyMsg
						.setText(activity.virtualMoneyInfo.getMessage());
			}
			break;
		}

	}

}
