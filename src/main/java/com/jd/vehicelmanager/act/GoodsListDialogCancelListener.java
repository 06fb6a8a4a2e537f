/*
 * When the dialog is cancelled, stores isFirstShow as false in appConfig, the same flag
 * GoodsListImageDialogListener sets when its view is clicked.
 */
package com.jd.vehicelmanager.act;

import android.content.DialogInterface;

class GoodsListDialogCancelListener implements DialogInterface.OnCancelListener
{
    GoodsListDialogCancelListener(GoodsListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
    	activity.appConfig.putBoolean("isFirstShow",false);
    }

    final GoodsListActivity activity;

}
