/*
 * On any touch of its view, hides the fl_goodlist frame, controlLayout and distanceLineView.
 * Returning false leaves the event unconsumed, so the view's normal touch handling still runs.
 */
package com.jd.vehicelmanager.carttemp;

import android.view.MotionEvent;
import android.view.View;

import com.jd.vehicelmanager.R;

class HideOnTouchListener implements View.OnTouchListener {
    final SellerActivity activity;

    HideOnTouchListener(SellerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.findViewById(R.id.fl_goodlist).setVisibility(
                View.GONE);
        activity.controlLayout.setVisibility(View.GONE);
        activity.distanceLineView.setVisibility(View.GONE);
        return false;
    }
}
