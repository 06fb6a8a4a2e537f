/*
 * Dismiss click on the cancel dialog: only cancels the dialog, and no status request is made.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

class HisVirtualOrderDismissListener implements View.OnClickListener
{
    HisVirtualOrderDismissListener(HisVirtualOrderDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.cancelDialog.cancel();
    }

    final HisVirtualOrderDetailActivity activity;
}
