/*
 * Shows or hides the area filter for SurroundStoreActivity. Message 1 reveals filterText and binds
 * a new AreaAdapter2 over areaList to areaGrid, while 2 and 3 keep filterText hidden.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jd.vehicelmanager.adapter.AreaAdapter2;

class StoreListHandler2 extends Handler {
    final SurroundStoreActivity activity;

    StoreListHandler2(SurroundStoreActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // 显示区域列表
                activity.filterText.setVisibility(View.VISIBLE);
                // A new adapter is built on each message 1, so areaList must already be filled.
                AreaAdapter2 areaAdapter = new AreaAdapter2(activity.getApplicationContext(), "",
                        activity.areaList);
                activity.areaGrid.setAdapter(areaAdapter);
                break;
            case 2:
                // A hidden filterText makes GeoResponseHandler request areas again on its next
                // success.
                activity.filterText.setVisibility(View.GONE);
                break;
            case 3:
                activity.filterText.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
