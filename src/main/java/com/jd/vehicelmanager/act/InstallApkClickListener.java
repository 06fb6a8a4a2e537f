/*
 * Closes the prompt dialog and hands the file at the activity's apkUrl to the system package
 * installer through an ACTION_VIEW intent.
 */
package com.jd.vehicelmanager.act;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

class InstallApkClickListener implements View.OnClickListener {
    final VmMainActivity activity;
    private final AlertDialog dialog;

    InstallApkClickListener(VmMainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the installer activity start in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // apkUrl is used as a local file path, not a web address, because it is wrapped with
        // Uri.fromFile.
        intent.setDataAndType(Uri.fromFile(new File(activity.apkUrl)),
                "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }
}
