/*
 * Message handler for VYearActivity that hides loadingLayout on every message. For what 1 it binds
 * a new VehicleModelAdapter2 over years to yearList, for 2 it shows loadingFailureLayout, and for
 * 3 it reveals rootLayout.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jd.vehicelmanager.adapter.VehicleModelAdapter2;

/**
 * 年款界面的UiHandler
 */
class YearUiHandler extends Handler {

    final VYearActivity activity;

    YearUiHandler(VYearActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.loadingLayout.setVisibility(View.GONE);
        switch (msg.what) {
            case 1:
                // This adapter is built from the same years list that YearItemClickListener
                // indexes by position, so both must keep seeing one list.
                activity.adapter = new VehicleModelAdapter2(activity.getApplicationContext(), activity.years);
                activity.yearList.setAdapter(activity.adapter);
                break;
            case 2:
                activity.loadingFailureLayout.setVisibility(View.VISIBLE);
                break;
            case 3:
                activity.rootLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
