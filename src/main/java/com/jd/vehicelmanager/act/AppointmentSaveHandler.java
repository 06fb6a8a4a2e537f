/*
 * Reacts to the result of saving an appointment. Message 1 toasts success, returns the selected
 * time to the caller with STATE_SUCCESS and closes the page; message 2 toasts failure and leaves
 * the page open. The toast wording depends on isNew, which separates adding an appointment from
 * editing one.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.jd.vehicelmanager.util.ToastUtil;

class AppointmentSaveHandler extends Handler {
    final AppointmentActivity activity;

    AppointmentSaveHandler(AppointmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Cleared before the switch, so any message, even an unhandled code, lets a new save
        // start; AppointmentSaveResponseHandler sets it to true in onStart.
        activity.requestInFlight = false;
        switch (msg.what) {
            case 1:
                if (activity.isNew) {
                    ToastUtil.showToast(
                            activity.getApplicationContext(), "添加预约成功");
                } else {
                    ToastUtil.showToast(
                            activity.getApplicationContext(), "修改预约成功");
                }
                Intent data = new Intent();
                // The caller reads the chosen time from the SelectTime extra of the result intent.
                data.putExtra("SelectTime", activity.selectedTime);
                activity.setResult(AppointmentActivity.STATE_SUCCESS, data);
                activity.closePage();
                break;
            case 2:
                if (activity.isNew) {
                    ToastUtil.showToast(
                            activity.getApplicationContext(), "添加预约失败");
                } else {
                    ToastUtil.showToast(
                            activity.getApplicationContext(), "修改预约失败");
                }
                break;
        }
    }
}
