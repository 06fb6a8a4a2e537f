/*
 * Handles SettingActivity messages on the main thread. Only message 1 has an effect, which is to
 * hide the logout button; any other code is ignored.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class SettingHandler extends Handler {

    final SettingActivity activity;

    SettingHandler(SettingActivity activity){
        this.activity=activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case 1:
                activity.logoutButton.setVisibility(View.GONE);
                break;
        }
    }
}
