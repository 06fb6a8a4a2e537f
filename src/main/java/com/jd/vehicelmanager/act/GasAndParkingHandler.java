/*
 * Reacts to ad and price messages for GasAndParkingActivity. Message 3 stores adList as the
 * application's city items, builds the banner and shows the ad layout. Messages 4 and 5 hide the
 * ad layout. Message 6 fills the price table.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jd.vehicelmanager.app.VMApplication;

/**
 * 加载广告
 */
class GasAndParkingHandler extends Handler {

    final GasAndParkingActivity activity;

    GasAndParkingHandler(GasAndParkingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                // Any city list the application already holds is cleared before adList is stored
                // in its place.
                if (((VMApplication) activity.getApplication())
                        .getCityItems() != null) {
                    ((VMApplication) activity.getApplication()).getCityItems()
                            .clear();
                }
                ((VMApplication) activity.getApplication())
                        .setCityItems(activity.adList);
                activity.initBanner();
                activity.adLayout.setVisibility(View.VISIBLE);
                break;
            // Codes 4 and 5 have the same effect: the ad layout is hidden.
            case 4:
                activity.adLayout.setVisibility(View.GONE);
                break;
            case 5:
                activity.adLayout.setVisibility(View.GONE);
                break;
            case 6:
                activity.fillPriceTable();
                break;
        }
    }
}
