package com.jd.vehicelmanager.act;

import android.view.View;
import android.widget.AdapterView;

/**
 * Applies the tapped dealer as the search filter and closes the popup.
 */
class DoorMaintainSearchItemClickListener implements AdapterView.OnItemClickListener {
    final DoorMaintainSearResultActivity activity;

    DoorMaintainSearchItemClickListener(DoorMaintainSearResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long id) {
        activity.areaPopup.dismiss();
        // The item's timestamp value is used as dealerId.
        activity.dealerId = activity.aliasList.get(arg2).getTimestamp();
        activity.loadFragment(activity.condition);
    }
}
