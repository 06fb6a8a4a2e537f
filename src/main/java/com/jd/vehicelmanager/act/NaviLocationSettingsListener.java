/*
 * Dialog click handler that sends the user from a NaviActivity dialog to the system location
 * source settings screen.
 */
package com.jd.vehicelmanager.act;

import android.content.DialogInterface;
import android.content.Intent;

class NaviLocationSettingsListener implements DialogInterface.OnClickListener {
    final NaviActivity activity;

    NaviLocationSettingsListener(NaviActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so any button opens settings; request code 0 brings the
        // return back to NaviActivity.
        this.activity.startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 0);
    }
}
