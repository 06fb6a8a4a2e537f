/*
 * Reacts to the outcome of loading order details. Message 1 refreshes the view, hides the failure
 * layout and starts the coupon request. Message 2 hides loading and shows the failure layout.
 */
package com.jd.vehicelmanager.carttemp;

import com.jd.vehicelmanager.act.RealOrderDetailActivity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class RealOrderDetailHandler extends Handler {

	final RealOrderDetailActivity activity;

	RealOrderDetailHandler(RealOrderDetailActivity listActivity) {
		activity = listActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			activity.refreshView();
			activity.loadFailedLayout.setVisibility(View.GONE);
			// Coupon loading starts only after a successful detail refresh.
			activity.requestCoupons();
			break;
		case 2:
			activity.loadingLayout.setVisibility(View.GONE);
			activity.loadFailedLayout.setVisibility(View.VISIBLE);
			break;
		}
	}
}
