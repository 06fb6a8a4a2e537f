/*
 * Applies the result of a feedback submission in CustomServiceActivity. Code 0 records a
 * "feedbacksuccess" event with Baidu Mobile Stats, shows a success toast and clears the suggestion
 * and contact fields. Code 1 shows a retry toast.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;

import com.baidu.mobstat.StatService;
import com.jd.vehicelmanager.util.ToastUtil;

class CustomServiceHandler extends Handler {
    final CustomServiceActivity activity;

    CustomServiceHandler(CustomServiceActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The commit button, disabled in CustomServiceResponseHandler.onStart, is re-enabled
        // before the switch, so any message code unlocks it.
        activity.commitButton.setClickable(true);
        switch(msg.what) {
        case 0:
            StatService.onEvent(activity, "feedbacksuccess", "提交反馈", 1);
            ToastUtil.showToast(activity.getApplicationContext(), "提交成功");
            activity.suggestionEdit.setText("");
            activity.connectionEdit.setText("");
            break;
        case 1:
            ToastUtil.showToast(activity.getApplicationContext(), "提交失败，请稍后重试");
            break;
        }
    }
}
