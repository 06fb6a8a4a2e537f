/*
 * On a grid item click, dismisses the area popup, sets dealerId to the clicked alias entry's
 * timestamp and reloads the fragment with the current condition.
 */
package com.jd.vehicelmanager.act;

import android.view.View;
import android.widget.AdapterView;

class DoorMaintainSearchItemClickListener implements AdapterView.OnItemClickListener {
    final DoorMaintainSearResultActivity activity;

    DoorMaintainSearchItemClickListener(DoorMaintainSearResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.areaPopup.dismiss();
        // position indexes aliasList directly, so the list must still match the one the grid's
        // adapter was built from.
        activity.dealerId = activity.aliasList.get(position).getTimestamp();
        activity.loadFragment(activity.condition);
    }
}
