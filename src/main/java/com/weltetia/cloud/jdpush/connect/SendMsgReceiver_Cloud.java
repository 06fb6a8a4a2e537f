/*
 * Single shared broadcast receiver that forwards message strings to ConnectManager. A sender
 * broadcasts the send action with the text in the "extra_msg_of_intent" extra. onReceive drops
 * null or empty text and passes the rest, with its Context, to ConnectManager.getInstance().send.
 * register and unregister both use the shared instance, so the same object is added and removed.
 */
package com.weltetia.cloud.jdpush.connect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

/**
 * 接收要向云推送服务发送数据的消息
 */
public class SendMsgReceiver_Cloud extends BroadcastReceiver {
    private static SendMsgReceiver_Cloud instance;

    private SendMsgReceiver_Cloud() {
    }

    public static SendMsgReceiver_Cloud getInstance() {
        if (instance == null) {
            instance = new SendMsgReceiver_Cloud();
        }
        return instance;
    }

    public void register(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.weltetia.cloud.push.msg.sendtojmp.action");
        // On TIRAMISU and later the receiver is registered with RECEIVER_NOT_EXPORTED, so
        // broadcasts sent by other apps are not delivered to it; older releases have no such flag
        // and take the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(SendMsgReceiver_Cloud.getInstance(), intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(SendMsgReceiver_Cloud.getInstance(), intentFilter);
        }
    }

    public void unregister(Context context) {
        context.unregisterReceiver(SendMsgReceiver_Cloud.getInstance());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.weltetia.cloud.push.msg.sendtojmp.action".equals(intent.getAction())) {
            String msg = intent.getStringExtra("extra_msg_of_intent");
            if (!TextUtils.isEmpty(msg)) {
                ConnectManager.getInstance().send(context, msg);
            }
        }
    }
}
