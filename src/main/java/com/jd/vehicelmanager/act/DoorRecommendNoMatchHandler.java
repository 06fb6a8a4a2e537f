/*
 * Shows a toast saying no matching maintenance plan was found when message 3 arrives; every other
 * code is ignored.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;

import com.jd.vehicelmanager.util.ToastUtil;

/**
 * 未找到匹配结果时,弹出提示信息消息
 */
class DoorRecommendNoMatchHandler extends Handler {

    final DoorRecommendPartsActivity activity;

    DoorRecommendNoMatchHandler(DoorRecommendPartsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 3:
                ToastUtil.showToast(activity, "暂未找到相匹配的保养方案");
                break;
        }
    }
}
