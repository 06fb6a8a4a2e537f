/*
 * Shows the outcome of cancelling a virtual order. Code 1 hides loading, shows a success toast,
 * sends the refreshordercenter broadcast and closes the page through closePage. Code 2 reports
 * failure by toast.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jd.vehicelmanager.util.ToastUtil;

class HisVirtualOrderCancelHandler extends Handler {
	
	HisVirtualOrderCancelHandler(HisVirtualOrderDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 1:
				activity.loadingLayout.setVisibility(View.GONE);
				ToastUtil.showToast(activity.getApplicationContext(), "取消成功");
				// 订单取消成功，发送广播至订单列表，通知刷新订单
				Intent intent = new Intent();
				intent.setAction("refreshordercenter");
				activity.sendBroadcast(intent);
				activity.closePage();
				break;
			case 2:
				activity.loadingLayout.setVisibility(View.GONE);
				// The failure layout is hidden as well, so only the toast reports that cancelling
				// failed.
				activity.loadingFailureLayout.setVisibility(View.GONE);
				ToastUtil.showToast(activity.getApplicationContext(), "订单取消失败!");
				break;
			default:
				break;
		}
		
	}
	
	final HisVirtualOrderDetailActivity activity;
	
}
