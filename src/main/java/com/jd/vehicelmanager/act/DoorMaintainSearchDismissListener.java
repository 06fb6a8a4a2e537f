/*
 * When the popup on the door maintenance search result screen is dismissed, starts
 * dismissAnimation on the intro shadow and sets it to GONE.
 */
package com.jd.vehicelmanager.act;

import android.view.View;
import android.widget.PopupWindow;

class DoorMaintainSearchDismissListener implements PopupWindow.OnDismissListener {
    final DoorMaintainSearResultActivity activity;

    DoorMaintainSearchDismissListener(DoorMaintainSearResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.introShadow.startAnimation(activity.dismissAnimation);
        activity.introShadow.setVisibility(View.GONE);
    }
}
