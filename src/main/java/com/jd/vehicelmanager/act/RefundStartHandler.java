/*
 * UI-thread handler that reacts to the refund-status check of VirtualPayResultActivity. what=1
 * opens RefundActivity with the serialized virtualTradeEntity if the network is available; what=2
 * shows a retry toast. Both cases hide the loading overlay, and other codes are ignored.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.ToastUtil;

class RefundStartHandler extends Handler {
    final VirtualPayResultActivity activity;

    RefundStartHandler(VirtualPayResultActivity activity) {
	this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
	super.handleMessage(msg);
	switch (msg.what) {
	case 1:
	    // Connectivity is checked when the message arrives, not when the request was made. If
	    // offline, only the network-error toast appears and no screen opens.
	    if (NetworkUtil.isNetworkAvailable(activity
		    .getApplicationContext())) {
		final Intent intent = new Intent(
			activity.getApplicationContext(), RefundActivity.class);
		final Bundle bundle = new Bundle();
		bundle.putSerializable("VirtualTradeEntity",
			activity.virtualTradeEntity);
		intent.putExtras(bundle);
		activity.startActivity(intent);
		// Pairs the new screen sliding in from the right with this one sliding out to the left.
		activity.overridePendingTransition(R.anim.slide_in_from_right,
			R.anim.slide_out_to_left);
	    } else {
		ToastUtil.showToast(activity.getApplicationContext(),
			"网络出错，请检查网络配置！");
	    }
	    // This runs after either branch, so the overlay is hidden whether or not navigation
	    // happened.
	    activity.loadingLayout.setVisibility(View.GONE);
	    break;
	case 2:
	    ToastUtil.showToast(activity.getApplicationContext(), "请求失败，请稍后重试");
	    activity.loadingLayout.setVisibility(View.GONE);
	    // The failure layout is hidden as well, leaving the toast as the only error signal.
	    activity.loadingFailureLayout.setVisibility(View.GONE);
	    break;
	default:
	    break;
	}
    }
}
