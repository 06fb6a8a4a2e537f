/*
 * When the coupon popup is dismissed, starts shadowOutAnim on the activity's shadow overlay and
 * sets the overlay to GONE.
 */
package com.jd.vehicelmanager.act;

import android.view.View;
import android.widget.PopupWindow;

class CouponDismissListener implements PopupWindow.OnDismissListener {
    final CouponActivity activity;

    CouponDismissListener(CouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.shadowView.startAnimation(activity.shadowOutAnim);
        activity.shadowView.setVisibility(View.GONE);
    }
}
