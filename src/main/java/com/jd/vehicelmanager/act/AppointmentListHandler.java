/*
 * Applies the outcome of AppointmentActivity's time-slot load to the screen: what=1 shows the
 * slots in timeGrid and what=2 shows the failure layout, and both hide the loading layout.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jd.vehicelmanager.adapter.TimeSlotAdapter;

class AppointmentListHandler extends Handler {
    final AppointmentActivity activity;

    AppointmentListHandler(AppointmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any what other than 1 or 2 is ignored and leaves the loading layout as it is.
        switch (msg.what) {
            case 1:
                // A new adapter over the current timeSlots is built for every what=1 message and
                // stored on the activity, replacing any earlier one.
                activity.slotAdapter = new TimeSlotAdapter(
                        activity.getApplicationContext(),
                        activity.timeSlots);
                activity.timeGrid.setAdapter(activity.slotAdapter);
                activity.loadingLayout.setVisibility(View.GONE);
                activity.failureLayout.setVisibility(View.GONE);
                break;
            case 2:
                activity.loadingLayout.setVisibility(View.GONE);
                activity.failureLayout.setVisibility(View.VISIBLE);
                break;
        }
    }
}
