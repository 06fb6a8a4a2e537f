/*
 * Negative button of the install prompt on the navigation screen; it only dismisses the dialog,
 * and the stored listener is not used.
 */
package com.jd.vehicelmanager.act;

import android.content.DialogInterface;

class NaviDialogCancelListener implements DialogInterface.OnClickListener {

    final NaviInfoWindowListener naviInfoWindowListener;

    NaviDialogCancelListener(NaviInfoWindowListener infoWindowListener) {
        this.naviInfoWindowListener = infoWindowListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
