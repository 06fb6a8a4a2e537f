/*
 * Sends the welcome screen to gotoGuide when message 2 arrives; every other message code is
 * ignored.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;

class WelcomeHandler extends Handler {
    final WelcomeActivity activity;

    WelcomeHandler(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                activity.gotoGuide();
                break;
        }
    }
}
