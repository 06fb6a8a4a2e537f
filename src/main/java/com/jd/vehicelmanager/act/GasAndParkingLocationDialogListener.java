/*
 * Opens the system location settings screen when the dialog button is pressed. It is started for a
 * result with request code 0, so the activity receives a result when the user returns.
 */
package com.jd.vehicelmanager.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * 提示开启GPS
 */
class GasAndParkingLocationDialogListener implements
        android.content.DialogInterface.OnClickListener {

    final GasAndParkingActivity activity;

    GasAndParkingLocationDialogListener(GasAndParkingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog,
            int which) {
        Intent intent = new Intent(
                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivityForResult(intent, 0);
    }
}
