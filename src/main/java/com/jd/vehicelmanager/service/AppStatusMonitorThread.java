/*
 * Polls every 10 s whether the app is in the foreground. It starts the shared location client when
 * the app is in front and stops it otherwise. The loop ends once the service's stopped flag
 * becomes true.
 */
package com.jd.vehicelmanager.service;

import android.util.Log;

/**
 *
 * 后台监视线程 如果app在前台运行则启动定位，
 *  如果app在后台运行则停止定位
 *
 */
class AppStatusMonitorThread extends Thread {
    final AppStatusService service;

    AppStatusMonitorThread(AppStatusService appStatusService) {
        super();
        service = appStatusService;
    }

    @Override
    public void run() {
        // The check runs after each sleep, so the first decision comes 10 s after start. A stop
        // can take up to 10 s to end the loop, and any exception, including an interrupt, ends the
        // thread.
        try {
            // AppStatusService.stopped为true时结束监听线程
            while (!service.stopped) {
                //休眠10秒
                Thread.sleep(10000);
                //如果当前应用是在前台运行 则启动定位
                if (service.isAppInForeground()) {
                    Log.v("AppStatusService", "前台运行");
                    service.startEngine();
                }
                //如果当前应用不是在前台运行 则停止定位
                else {
                    Log.v("AppStatusService", "后台运行");
                    service.stopEngine();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
