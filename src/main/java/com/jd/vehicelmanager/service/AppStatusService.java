/*
 * Started service that keeps location tracking tied to foreground use. Each start command caches
 * the ActivityManager and package name, then launches a monitor thread. That thread calls
 * isAppInForeground and, depending on the answer, startEngine or stopEngine. onDestroy sets the
 * volatile stopped flag that ends the thread's loop.
 */
package com.jd.vehicelmanager.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.jd.vehicelmanager.app.VMApplication;

import java.util.List;

public class AppStatusService extends Service {

    private ActivityManager activityManager;
    private String packageName;
    private static final String TAG = "AppStatusService";
    /**
     * volatile, so the monitor thread sees the write that onDestroy makes on the main thread.
     */
    volatile boolean stopped = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Must be set before the monitor thread starts, because isAppInForeground reads both
        // fields from that thread.
        activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        packageName = getPackageName();
        System.out.println("启动服务");

        // Each start command spawns another thread, and all of them poll the same stopped flag.
        new AppStatusMonitorThread(this).start();
        return super.onStartCommand(intent, flags, startId);
    }

    public boolean isAppInForeground() {
        // A null process list counts as background.
        List<ActivityManager.RunningAppProcessInfo> appProcesses =  activityManager.getRunningAppProcesses();
        if (appProcesses == null) return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The process name must equal the package name exactly, so a process named with a
            // suffix such as ":remote" does not count.
            if (appProcess.processName.equals(packageName)
                  && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }

        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("终止服务");
        stopped = true;
    }

    /**
     * The isStarted check makes the stop call run only on a transition, so repeated polls while in
     * the background do nothing; a null client is skipped.
     */
    public void stopEngine() {
        // 停止位置引擎
        if (VMApplication.locationClient != null && VMApplication.locationClient.isStarted())
        {
            VMApplication.locationClient.stop();
        }

    }

    /**
     * Starts the client only when it is not already running, so polls while in the foreground do
     * not restart it.
     */
    public void startEngine() {
        // 启动位置引擎
        if (VMApplication.locationClient != null && !VMApplication.locationClient.isStarted())
        {
            VMApplication.locationClient.start();
        }
    }


}
