/*
 * Updates the virtual order detail screen. Code 1 shows the cancel button and refreshes the views
 * from the loaded order. Code 2 shows the failure layout. Loading is hidden in both cases.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class HisVirtualOrderDetailMessageHandler extends Handler {
	
	HisVirtualOrderDetailMessageHandler(HisVirtualOrderDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 1:
				// 订单详情请求成功
				activity.cancelOrderButton.setVisibility(View.VISIBLE);
				// refreshView runs before loading is hidden, so the overlay goes only once the
				// views are filled.
				activity.refreshView();
				activity.loadingLayout.setVisibility(View.GONE);
				break;
			case 2:
				// 订单详情请求失败
				activity.loadingLayout.setVisibility(View.GONE);
				activity.loadingFailureLayout.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
		
	}
	
	final HisVirtualOrderDetailActivity activity;
	
}
