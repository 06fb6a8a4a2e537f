/*
 * Checked-change listener that passes the new checked state straight to requestOrderWithPoints, so
 * both checking and unchecking issue a new order request.
 */
package com.jd.vehicelmanager.act;

import android.widget.CompoundButton;

/**
 * 选中状态改变的监听
 */
class VirtualOrderCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final VirtualOrderDetailActivity activity;

    VirtualOrderCheckedChangeListener(VirtualOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.requestOrderWithPoints(true);
        } else {
            activity.requestOrderWithPoints(false);
        }
    }
}
