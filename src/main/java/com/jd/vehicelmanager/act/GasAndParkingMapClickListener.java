/*
 * Opens MyMapActivity with the whole parkingList, the current type and the location when the map
 * view is clicked.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.view.View;

/**
 * 加油站点击打开地图
 */
class GasAndParkingMapClickListener implements View.OnClickListener {
    final GasAndParkingActivity activity;

    GasAndParkingMapClickListener(GasAndParkingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity,
                MyMapActivity.class);
        intent.putExtra("type", activity.type);
        // The full list is sent as a parcelable list, without the isItem flag that single-item
        // taps add.
        intent.putParcelableArrayListExtra("gasparking", activity.parkingList);
        intent.putExtra("from", activity.location);
        activity.startActivity(intent);
    }
}
