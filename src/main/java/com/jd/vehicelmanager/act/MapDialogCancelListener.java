/*
 * Negative button of the missing-map-app dialog; it only dismisses the dialog, and the stored
 * info-window listener is not used.
 */
package com.jd.vehicelmanager.act;

import android.content.DialogInterface;

class MapDialogCancelListener implements DialogInterface.OnClickListener {

    final MapInfoWindowListener infoWindowListener;

    MapDialogCancelListener(MapInfoWindowListener infoWindowListener) {
        this.infoWindowListener = infoWindowListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
