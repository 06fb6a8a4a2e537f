/*
 * Refreshes the parking list of GasAndParkingActivity. Message 1 redraws the adapter and gives it
 * the current location, and message 2 shows the load-failed layout.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 停车场刷新
 */
class GasAndParkingRefreshHandler extends Handler {

    final GasAndParkingActivity activity;

    GasAndParkingRefreshHandler(GasAndParkingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Message 1 is dropped until the adapter exists. Message 2 shows the retry layout.
                if (activity.parkingAdapter != null) {
                    activity.parkingAdapter.notifyDataSetChanged();
                    activity.parkingAdapter.setLocation(activity.location);
                }
                break;
            case 2:
                activity.loadFailedLayout.setVisibility(View.VISIBLE);
                break;
        }
    }
}
