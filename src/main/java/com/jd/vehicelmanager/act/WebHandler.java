/*
 * Handles WebActivity's product-info result: every message hides loadingLayout, then what=1 opens
 * the service introduction and what=2 shows a failure toast.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jd.vehicelmanager.util.ToastUtil;

class WebHandler extends Handler {
    final WebActivity activity;

    WebHandler(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Runs before the switch, so even an unknown message code ends the loading state.
        activity.loadingLayout.setVisibility(View.GONE);
        switch (msg.what) {
            case 1:
                activity.openServiceIntro();
                break;
            case 2:
                ToastUtil.showToast(activity.getApplicationContext(),
                        "数据获取失败，请稍后重试");
                break;
        }
    }
}
