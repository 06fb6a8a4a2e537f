/*
 * Maps a tapped banner item to an entry in the activity's adList, stores it as forecast and passes
 * it to onAdClicked.
 */
package com.jd.vehicelmanager.act;

import android.view.View;
import android.widget.AdapterView;

/**
 * 广告点击监听
 */
class GasAndParkingCityItemClickListener implements AdapterView.OnItemClickListener {

    final GasAndParkingActivity activity;

    GasAndParkingCityItemClickListener(GasAndParkingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        // An id of -1 is ignored. Other ids wrap around the list size: id 7 with 3 ads selects
        // adList element 1, and an empty adList would divide by zero.
        if (id != -1) {
            int itemId = (int) id % activity.adList.size();
            activity.forecast = activity.adList.get(itemId);
            try {
                activity.onAdClicked(activity.forecast);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
