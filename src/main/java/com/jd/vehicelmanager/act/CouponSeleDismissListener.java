/*
 * When the coupon selection popup is dismissed, starts shadowDismissAnim on the intro shadow
 * overlay and sets the overlay to GONE.
 */
package com.jd.vehicelmanager.act;

import android.view.View;
import android.widget.PopupWindow;

class CouponSeleDismissListener implements PopupWindow.OnDismissListener {
    final CouponSeleActivity activity;

    CouponSeleDismissListener(CouponSeleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.introShadow.startAnimation(activity.shadowDismissAnim);
        activity.introShadow.setVisibility(View.GONE);
    }
}
