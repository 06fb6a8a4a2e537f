/*
 * Forwards the toggle's checked state to activity.requestJdBeanUpdate, passing true when it is
 * switched on and false when it is switched off. The activity does the rest.
 */
package com.jd.vehicelmanager.act;

import android.widget.CompoundButton;

class ToggleCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final RealOrderDetailActivity activity;

    ToggleCheckedListener(RealOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.requestJdBeanUpdate(true);
        } else {
            activity.requestJdBeanUpdate(false);
        }
    }
}
