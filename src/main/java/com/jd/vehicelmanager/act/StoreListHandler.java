/*
 * Main-thread handler for the store list area filter. Codes 1 to 3 each hide filterText. Code 1
 * also fills areaGrid with an AreaAdapter2 over the parsed areas, passing 全部 as its string
 * argument.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jd.vehicelmanager.adapter.AreaAdapter2;

class StoreListHandler extends Handler {

    final StoreListActivity activity;
    
    StoreListHandler(StoreListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other code does nothing, and filterText keeps its current visibility.
        switch (msg.what) {
            case 1:
                this.activity.filterText.setVisibility(View.GONE);
                AreaAdapter2 adapter = new AreaAdapter2(activity.getApplicationContext(), "全部", this.activity.areas);
                this.activity.areaGrid.setAdapter(adapter);
                return;
            case 2:
                this.activity.filterText.setVisibility(View.GONE);
                return;
            case 3:
                this.activity.filterText.setVisibility(View.GONE);
                return;
        }
    }
}
