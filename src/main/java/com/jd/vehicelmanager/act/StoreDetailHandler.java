/*
 * Main-thread handler for the store detail screen. Every message hides loadingLayout. Code 1 calls
 * updateUI, code 2 shows the failure layout and code 3 shows the no-data layout.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class StoreDetailHandler extends Handler {

    final StoreDetailActivity activity;
    
    StoreDetailHandler(StoreDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        this.activity.loadingLayout.setVisibility(View.GONE);
        // Any other code only hides the loading layout.
        switch (msg.what) {
            case 1:
                this.activity.updateUI();
                return;
            case 2:
                this.activity.loadingFailureLayout.setVisibility(View.VISIBLE);
                return;
            case 3:
                this.activity.noDataLayout.setVisibility(View.VISIBLE);
                return;
        }
    }
}
