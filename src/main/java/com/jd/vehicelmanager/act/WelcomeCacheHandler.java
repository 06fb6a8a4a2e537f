/*
 * On message 3, replaces the application's city items with WelcomeActivity's cachedItems; all
 * other codes are ignored.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;

import com.jd.vehicelmanager.app.VMApplication;

class WelcomeCacheHandler extends Handler {
    final WelcomeActivity activity;

    WelcomeCacheHandler(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                // The old list is cleared before the new one is set, so anything holding the
                // previous list sees it empty; if cachedItems is that same list, it ends up empty
                // as well.
                if (((VMApplication) activity.getApplication())
                        .getCityItems() != null) {
                    ((VMApplication) activity.getApplication())
                            .getCityItems().clear();
                }
                ((VMApplication) activity.getApplication())
                        .setCityItems(activity.cachedItems);
                break;
        }
    }
}
