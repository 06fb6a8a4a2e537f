/*
 * Lazily created single broadcast receiver for the app-run action string. Callers register and
 * unregister it against a Context, and both calls pass the shared instance, so the object removed
 * is the one that was added. On receipt it reads the integer "action" extra, defaulting to 0, but
 * the switch has only a default branch, so every value is ignored.
 */
package com.weltetia.cloud.jdpush.connect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 接收客户端App运行命令的广播
 */
public class AppRunReceiver_Cloud extends BroadcastReceiver {
    private static AppRunReceiver_Cloud instance;

    private AppRunReceiver_Cloud() {
    }

    public static AppRunReceiver_Cloud getInstance() {
        if (instance == null) {
            instance = new AppRunReceiver_Cloud();
        }
        return instance;
    }

    public void register(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.weltetia.cloud.push.msg.apprun.action");
        context.registerReceiver(AppRunReceiver_Cloud.getInstance(), intentFilter);
    }

    public void unregister(Context context) {
        context.unregisterReceiver(AppRunReceiver_Cloud.getInstance());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.weltetia.cloud.push.msg.apprun.action".equals(intent.getAction())) {
            int eventNum = intent.getIntExtra("action", 0);
            // no run event is handled
            switch (eventNum) {
                default:
                    break;
            }
        }
    }
}
