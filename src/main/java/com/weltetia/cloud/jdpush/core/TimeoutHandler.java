/*
 * Turns TagManager's delayed timeout messages into timeout error broadcasts to the app, through
 * TagManager's last stored context; other codes are ignored.
 */
package com.weltetia.cloud.jdpush.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class TimeoutHandler extends Handler {

    TimeoutHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 888:
            	TagManager.notifyAddResult(TagManager.appContext, "请求超时");
                break;
            case 889:
            	TagManager.notifyRemoveResult(TagManager.appContext, "请求超时");
                break;
            default:
                break;
        }
    }
}
