/*
 * Confirm click on the cancel dialog: closes the dialog first, then calls requestOrderStatus. The
 * dismiss click in HisVirtualOrderDismissListener makes no request.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

class HisVirtualOrderConfirmCancelListener implements View.OnClickListener
{
    HisVirtualOrderConfirmCancelListener(HisVirtualOrderDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.cancelDialog.cancel();
        activity.requestOrderStatus();
    }

    final HisVirtualOrderDetailActivity activity;
}
