/*
 * When the door maintenance popup is dismissed, starts shadowHideAnim on the shadow overlay and
 * sets the overlay to GONE.
 */
package com.jd.vehicelmanager.act;

import android.view.View;
import android.widget.PopupWindow;

class DoorMaintainDismissListener implements PopupWindow.OnDismissListener {
    final DoorMaintainActivity activity;

    DoorMaintainDismissListener(DoorMaintainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.shadowView.startAnimation(activity.shadowHideAnim);
        activity.shadowView.setVisibility(View.GONE);
    }
}
