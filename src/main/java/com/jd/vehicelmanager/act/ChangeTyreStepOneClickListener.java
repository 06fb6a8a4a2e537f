/*
 * Click handler for the first tyre-change step dialog: it cancels the dialog and then calls
 * ChangeTyreActivity.openStoreList.
 */
package com.jd.vehicelmanager.act;

import android.app.AlertDialog;
import android.view.View;

class ChangeTyreStepOneClickListener implements View.OnClickListener {
    private final AlertDialog dialog;
    final ChangeTyreActivity activity;
    ChangeTyreStepOneClickListener(ChangeTyreActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
 
    @Override
    public void onClick(View view) {
        dialog.cancel();
        activity.openStoreList();
    }
}
