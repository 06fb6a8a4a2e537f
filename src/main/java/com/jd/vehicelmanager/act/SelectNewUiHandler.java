/*
 * Message handler for VSelectNewActivity's brand screen that hides loadingView on every message
 * before the switch. For what 1 it reveals the sideBar, shows the hot brands, and builds a new
 * VehicleSelectAdapter2 over the activity's brands for its listView. For what 2 it shows
 * loadingFailureLayout, and other codes only hide the loading view.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jd.vehicelmanager.adapter.VehicleSelectAdapter2;
import com.jd.vehicelmanager.util.Logger;

// 选择品牌的UiHandler
@SuppressWarnings("HandlerLeak")
class SelectNewUiHandler extends Handler {

    final VSelectNewActivity activity;

    SelectNewUiHandler(VSelectNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.loadingView.setVisibility(View.GONE);
        Logger.info("info", "===========更新UI=========");
        switch (msg.what) {
            case 1:
                Logger.info("info", "==========success=====");
                activity.sideBar.setVisibility(View.VISIBLE);
                activity.loadingFailureLayout.setVisibility(View.GONE);
                //显示热门品牌
                activity.showHotBrands(activity.hotBrands);

                // A fresh adapter replaces any earlier one on each success, and
                // SideBarTouchListener reads activity.adapter, so section lookups need this
                // assignment.
                activity.adapter = new VehicleSelectAdapter2(activity, activity.brands, null, activity.listView, activity.displayOptions, activity.modelsLayout);
                activity.listView.setAdapter(activity.adapter);
                break;
            case 2:
                Logger.info("info", "==========FAILURE=====");
                activity.loadingFailureLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

}
