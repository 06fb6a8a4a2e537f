/*
 * Shows or hides the service filter of DoorMaintainActivity by message code. Code 1 shows the
 * filter and fills areaGrid with a new AreaAdapter built from aliasList. Codes 2 and 3 hide the
 * filter, and other codes are ignored.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jd.vehicelmanager.adapter.AreaAdapter;

class DoorMaintainHandler extends Handler {
    final DoorMaintainActivity activity;

    DoorMaintainHandler(DoorMaintainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
        case 1:
            // 加载数据成功
            activity.serviceFilterLayout.setVisibility(View.VISIBLE);
            AreaAdapter adapter = new AreaAdapter(activity.getApplicationContext(), activity.aliasList);
            activity.areaGrid.setAdapter(adapter);
            break;
        // Case 2 has no break, so load failure runs the same code as the no-dealer case below it.
        case 2:
            // 加载数据失败
        case 3:
            // 没有商家
            activity.serviceFilterLayout.setVisibility(View.GONE);
            break;
        }
    }
}
