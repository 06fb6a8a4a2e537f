/*
 * Dismiss click on the cancel dialog: only cancels the dialog, and no cancellation request is
 * made.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

class HisRealOrderDismissListener implements View.OnClickListener
{
    HisRealOrderDismissListener(HisRealOrderDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.cancelDialog.cancel();
    }

    final HisRealOrderDetailActivity activity;
}
