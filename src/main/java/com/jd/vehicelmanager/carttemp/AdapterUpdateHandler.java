/*
 * Rebuilds the seller screen's area grid when message 1 arrives. It wraps the activity's current
 * areaList in a new AreaAdapter2 and installs it on areaGrid, so areaList must be filled before
 * the message is sent.
 */
package com.jd.vehicelmanager.carttemp;

import android.os.Handler;
import android.os.Message;

import com.jd.vehicelmanager.adapter.AreaAdapter2;

class AdapterUpdateHandler extends Handler {
    final SellerActivity activity;

    AdapterUpdateHandler(SellerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.areaAdapter = new AreaAdapter2(activity.getApplicationContext(), "",
                        activity.areaList);
                activity.areaGrid.setAdapter(activity.areaAdapter);
                break;
        }

    }
}
