/*
 * Handles a tap on a service-area cell. It closes the area popup and reads the saved city name and
 * code from cityPrefs. It takes the tapped entry's name and count as the service item, stores that
 * id in the application's location, and updates the area label and areaFilter. It then swaps in a
 * fragment built from the city and service item.
 */
package com.jd.vehicelmanager.carttemp;

import android.view.View;
import android.widget.AdapterView;

import com.jd.vehicelmanager.app.VMApplication;
import com.jd.vehicelmanager.util.Logger;

/**
 * 区域Item点击事件处理
 */
class AreaItemClickListener implements AdapterView.OnItemClickListener {

    final SellerActivity activity;

    AreaItemClickListener(SellerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        activity.useCustomArea = true;
        activity.areaPopup.dismiss();

        activity.areaName = activity.cityPrefs.getString(
                "CityName", null);
        // -10000 comes back when no CityCode has been saved.
        activity.areaId = activity.cityPrefs.getInt(
                "CityCode", -10000);

        activity.serviceItemName = activity.areaList.get(position).getName();
        // The entry's count is used as the service item id. An id of -1 is the "all" entry, which
        // below clears the name, shows the default label and sets areaFilter to 全部.
        activity.serviceItemId = activity.areaList.get(position).getCount();

        Logger.info("info", "====areaName====" + activity.serviceItemName);

        VMApplication.instance.location.setAreaId(
                activity.serviceItemId);

        if (activity.serviceItemId == -1) {
            activity.serviceItemName = "";
            activity.areaTextView.setText("服务区域");
            activity.areaFilter="全部";
        } else {
            activity.areaTextView.setText(activity.serviceItemName);
            activity.areaFilter=activity.serviceItemName;
        }

        // This runs after the label branch, so when -1 was chosen the condition is built with the
        // empty service name.
        activity.replaceFragment(activity.buildCondition(activity.areaName,
                activity.areaId, activity.serviceItemName,
                activity.serviceItemId));
    }
}
