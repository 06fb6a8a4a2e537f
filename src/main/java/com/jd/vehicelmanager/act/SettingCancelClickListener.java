/*
 * Click listener that closes the AlertDialog passed to its constructor by cancelling it, and
 * changes nothing in SettingActivity.
 */
package com.jd.vehicelmanager.act;

import android.app.AlertDialog;
import android.view.View;

class SettingCancelClickListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingCancelClickListener(SettingActivity activity,AlertDialog dialog){
        this.activity=activity;
        this.dialog=dialog;
    }

    private final AlertDialog dialog;

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
