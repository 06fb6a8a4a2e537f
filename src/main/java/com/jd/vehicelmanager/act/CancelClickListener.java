/*
 * When the bound view is clicked, cancels activity.firstPayDialog, closing the first-time pay
 * dialog of the order detail screen.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final RealOrderDetailActivity activity;

    CancelClickListener(RealOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.firstPayDialog.cancel();
    }
}
