/*
 * For message code 1, fills areaGrid in DoorMaintainSearResultActivity with a new AreaAdapter
 * built from aliasList; all other codes are ignored.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;

import com.jd.vehicelmanager.adapter.AreaAdapter;

class DoorMaintainSearchHandler extends Handler {
    final DoorMaintainSearResultActivity activity;

    DoorMaintainSearchHandler(DoorMaintainSearResultActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
        case 1:
            // 加载数据成功
            AreaAdapter adapter = new AreaAdapter(activity.getApplicationContext(), activity.aliasList);
            activity.areaGrid.setAdapter(adapter);
            break;
        }
    }
}
