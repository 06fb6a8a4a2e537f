/*
 * Click listener for VirtualPayResultActivity. When the network is available it shows the cancel
 * dialog; otherwise it only shows a network-error toast, so no dialog opens while offline.
 */
package com.jd.vehicelmanager.act;

import android.view.View;
import android.view.View.OnClickListener;

import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.ToastUtil;

class RetryClickListener implements OnClickListener {

    final VirtualPayResultActivity activity;

    RetryClickListener(final VirtualPayResultActivity activity) {
	this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
	if (NetworkUtil.isNetworkAvailable(activity.getApplicationContext())) {
	    activity.showCancelDialog();
	} else {
	    ToastUtil.showToast(activity.getApplicationContext(),
		    "网络出错，请检查网络配置！");
	}
    }
}
