/*
 * Cancels its dialog, then sends the file at activity.apkPath to the system as an ACTION_VIEW
 * intent with the Android package-archive MIME type. FLAG_ACTIVITY_NEW_TASK starts the receiving
 * screen in its own task. apkPath is read at click time, so it must already be set.
 */
package com.jd.vehicelmanager.act;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

class SettingUpdateClickListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingUpdateClickListener(SettingActivity activity,AlertDialog dialog){

        this.activity=activity;
        this.dialog=dialog;
    }

    private final AlertDialog dialog;

    @Override
    public void onClick(View v) {
        dialog.cancel();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(activity.apkPath)), "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }
}
