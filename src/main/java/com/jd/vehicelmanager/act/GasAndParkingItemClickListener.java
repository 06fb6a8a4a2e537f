/*
 * Opens MyMapActivity for a single tapped gas station or parking lot. It passes the activity's
 * type and location, a one-element list holding the tapped item under gasparking, and isItem set
 * to true.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jd.vehicelmanager.bean.GasParking;

import java.util.ArrayList;

/**
 * 列表点击监听
 */
class GasAndParkingItemClickListener implements AdapterView.OnItemClickListener {

    final GasAndParkingActivity activity;

    GasAndParkingItemClickListener(GasAndParkingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        GasParking gas = activity.parkingList.get(position);
        // A null entry in parkingList makes the tap do nothing.
        if (gas != null) {
            Intent intent = new Intent(activity,
                    MyMapActivity.class);
            intent.putExtra("type", activity.type);
            intent.putExtra("from", activity.location);
            // The gasparking key always carries a list, here with one element; isItem tells the
            // map that it shows a single tapped item.
            ArrayList<GasParking> list = new ArrayList<GasParking>();
            list.add(gas);
            intent.putExtra("gasparking", list);
            intent.putExtra("isItem", true);
            activity.startActivity(intent);
        }
    }
}
