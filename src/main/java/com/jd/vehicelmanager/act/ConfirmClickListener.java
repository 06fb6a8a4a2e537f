/*
 * Confirm-button handler for the cancel dialog: it dismisses the dialog first, then calls
 * requestCancelOrder to start cancelling the order.
 */
package com.jd.vehicelmanager.act;

import android.view.View;
import android.view.View.OnClickListener;

class ConfirmClickListener implements OnClickListener {
    final VirtualPayResultActivity activity;

    ConfirmClickListener(final VirtualPayResultActivity activity) {
	this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
	activity.dialog.cancel();
	activity.requestCancelOrder();
    }
}
