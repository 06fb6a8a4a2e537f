package com.jd.vehicelmanager.act;

import android.view.View;
import android.widget.AdapterView;

/**
 * Applies the tapped dealer as a filter and closes the area popup.
 */
class DoorMaintainItemClickListener implements AdapterView.OnItemClickListener {
    final DoorMaintainActivity activity;

    DoorMaintainItemClickListener(DoorMaintainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.areaPopup.dismiss();
        // position is the grid position. This relies on the adapter having been built from the current
        // aliasList.
        activity.lastClickTime = activity.aliasList.get(position).getTimestamp();
        DoorMaintainActivity.applyCondition(activity, activity.condition);
    }
}
