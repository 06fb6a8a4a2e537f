/*
 * UI-thread handler for VirtualPayResultActivity's load result. what=1 refreshes the screen and
 * hides the loading overlay; what=2 hides the overlay and shows the failure layout. Other codes
 * are ignored.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class PayResultHandler extends Handler {
    final VirtualPayResultActivity activity;

    PayResultHandler(final VirtualPayResultActivity activity) {
	this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
	super.handleMessage(msg);
	switch (msg.what) {
	case 1:
	    activity.refreshUI();
	    activity.loadingLayout.setVisibility(View.GONE);
	    break;
	case 2:
	    activity.loadingLayout.setVisibility(View.GONE);
	    activity.loadingFailureLayout.setVisibility(View.VISIBLE);
	    break;
	default:
	    break;
	}
    }
}
