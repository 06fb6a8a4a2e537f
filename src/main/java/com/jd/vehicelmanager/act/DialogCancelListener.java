/*
 * Dismiss button of RealPayResultActivity's dialog: it only cancels the dialog and starts no
 * request.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

class DialogCancelListener implements View.OnClickListener
{
    final RealPayResultActivity activity;
    
    DialogCancelListener(RealPayResultActivity activity)
    {
        this.activity = activity;
    }
    
    public void onClick(View v)
    {
        this.activity.dialog.cancel();
    }
}
