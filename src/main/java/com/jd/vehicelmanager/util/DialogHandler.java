/*
 * Runs on the Looper of the thread that built the owning UpdateChecker and turns message 1 into
 * the update dialog; any other code, including 2, reaches the empty default.
 */
package com.jd.vehicelmanager.util;

import android.os.Handler;
import android.os.Message;

class  DialogHandler extends Handler{
    final UpdateChecker manager;
    DialogHandler(UpdateChecker manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 显示升级确认框
            case 1:
                // 检测到新版本应该升级
                manager.showUpdateDialog();
                break;
            default:
                break;
        }
    }
}
