/*
 * Shows the outcome of cancelling a real order. Code 1 reports success by toast, broadcasts
 * refreshordercenter and closes the page with finishWithAnimation. Code 2 reports failure by
 * toast.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jd.vehicelmanager.util.ToastUtil;

class HisRealOrderCancelHandler extends Handler {

	HisRealOrderCancelHandler(HisRealOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			activity.loadingLayout.setVisibility(View.GONE);
			ToastUtil.showToast(activity.getApplicationContext(),"取消成功");
			Intent intent = new Intent();
			intent.setAction("refreshordercenter");
			activity.sendBroadcast(intent);
			activity.finishWithAnimation();
			break;
		case 2:
			activity.loadingLayout.setVisibility(View.GONE);
			// On failure the page stays open with both the loading and the failure layouts hidden,
			// so only the toast reports the failure.
			activity.loadFailureLayout.setVisibility(View.GONE);
			ToastUtil.showToast(activity.getApplicationContext(),"订单取消失败!");
			break;
		default:
			break;
		}

	}

	final HisRealOrderDetailActivity	activity;

}
