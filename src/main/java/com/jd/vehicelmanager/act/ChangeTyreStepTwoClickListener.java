/*
 * Click handler for the second tyre-change step dialog: it cancels the dialog and then calls
 * ChangeTyreActivity.goToPay.
 */
package com.jd.vehicelmanager.act;

import android.app.AlertDialog;
import android.view.View;

class ChangeTyreStepTwoClickListener implements View.OnClickListener {
    private final AlertDialog dialog;
    final ChangeTyreActivity activity;
    ChangeTyreStepTwoClickListener(ChangeTyreActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
 
    @Override
    public void onClick(View view) {
        dialog.cancel();
        activity.goToPay();
    }
}
