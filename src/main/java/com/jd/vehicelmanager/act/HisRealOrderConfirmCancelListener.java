/*
 * Confirm click on the cancel dialog: closes the dialog first, then starts the cancellation
 * through requestCancel.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

class HisRealOrderConfirmCancelListener implements View.OnClickListener
{
    HisRealOrderConfirmCancelListener(HisRealOrderDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.cancelDialog.cancel();
        activity.requestCancel();
    }

    final HisRealOrderDetailActivity activity;
}
