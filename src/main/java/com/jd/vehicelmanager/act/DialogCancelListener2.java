/*
 * Click listener that cancels VehicelManagerActivity's deleteDialog, which must be non-null by the
 * time the button is clicked.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

/**
 * 删除dialog取消监听
 */
class DialogCancelListener2 implements View.OnClickListener {

    final VehicelManagerActivity activity;

    DialogCancelListener2(VehicelManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.deleteDialog.cancel();
    }
}
