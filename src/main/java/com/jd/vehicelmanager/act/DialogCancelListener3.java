/*
 * Click listener that cancels the AlertDialog passed to its constructor, whatever view was
 * clicked.
 */
package com.jd.vehicelmanager.act;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelListener3 implements View.OnClickListener {
    final VmMainActivity activity;
    private final AlertDialog dialog;

    DialogCancelListener3(VmMainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
