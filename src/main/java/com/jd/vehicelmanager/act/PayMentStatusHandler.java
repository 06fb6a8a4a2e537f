/*
 * Main-thread handler for PayMentActivity status messages. Each message hides the loading layout;
 * 2 also hides the failure layout, and 7 shows msg.obj as a toast when it is a non-null string.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jd.vehicelmanager.util.ToastUtil;

class PayMentStatusHandler extends Handler {
    final PayMentActivity activity;

    PayMentStatusHandler(PayMentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        this.activity.loadingLayout.setVisibility(View.GONE);
        switch (msg.what) {
            case 2:
                this.activity.loadingFailureLayout.setVisibility(View.GONE);
                break;
            case 7:
                String code = (String) msg.obj;
                // A null code produces no toast. A non-String obj would fail the cast above.
                if (code != null) {
                    ToastUtil.showToast(this.activity.getApplicationContext(), code);
                }
                break;
            default:
                break;
        }
    }
}
