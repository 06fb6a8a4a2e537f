/*
 * Cancel-button handler that only dismisses VirtualPayResultActivity's dialog. Unlike
 * ConfirmClickListener, it never calls requestCancelOrder.
 */
package com.jd.vehicelmanager.act;

import android.view.View;
import android.view.View.OnClickListener;

class CancelClickListener2 implements OnClickListener {
    final VirtualPayResultActivity activity;

    CancelClickListener2(final VirtualPayResultActivity activity) {
	this.activity = activity;
    }

    /**
     * 关闭对话框
     */
    @Override
    public void onClick(final View v) {
	activity.dialog.cancel();
    }
}
