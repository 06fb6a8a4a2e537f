/*
 * Handles the outcome of deleting an order for VirtualPayResultActivity. what=1 hides the loading
 * overlay, shows a success toast, broadcasts the "refreshordercenter" action and finishes the
 * activity. what=2 hides both overlays and shows a failure toast; other codes are ignored.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jd.vehicelmanager.util.ToastUtil;

class DeleteOrderHandler extends Handler {
    final VirtualPayResultActivity activity;

    DeleteOrderHandler(final VirtualPayResultActivity activity) {
	this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
	super.handleMessage(msg);
	switch (msg.what) {
	case 1:// 删除成功
	    activity.loadingLayout.setVisibility(View.GONE);
	    ToastUtil.showToast(activity.getApplicationContext(), "删除成功");
	    // The broadcast goes out before finishActivity, so receivers of "refreshordercenter" can
	    // reload the order list this screen came from.
	    final Intent intent = new Intent();
	    intent.setAction("refreshordercenter");
	    activity.sendBroadcast(intent);
	    activity.finishActivity();
	    break;
	case 2:// 删除失败
	    activity.loadingLayout.setVisibility(View.GONE);
	    activity.loadingFailureLayout.setVisibility(View.GONE);
	    ToastUtil.showToast(activity.getApplicationContext(), "订单删除失败!");
	    break;
	default:
	    break;
	}
    }
}
