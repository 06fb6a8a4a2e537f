/*
 * Confirm button of RealPayResultActivity's dialog: it closes the dialog first and then starts the
 * request through requestCancelOrder.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

class DialogConfirmListener implements View.OnClickListener
{
    final RealPayResultActivity activity;
    
    DialogConfirmListener(RealPayResultActivity activity)
    {
        this.activity = activity;
    }
    
    public void onClick(View v)
    {
        this.activity.dialog.cancel();
        this.activity.requestCancelOrder();
    }
}
