/*
 * Turns download-progress messages into notification updates for the version service. Each message
 * reads the shared UpdateChecker.downloadProgress; a value above 99 ends the download UI, anything
 * lower may redraw the progress notification and starts a ProgressNotifyThread to request the next
 * check.
 */
package com.jd.vehicelmanager.service;

import android.os.Handler;
import android.os.Message;

import com.jd.vehicelmanager.util.UpdateChecker;

/**
 * @Description 根据下载进度更新通知
 */
class VersionHandler extends Handler {
    final VersionService service;

    VersionHandler(VersionService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        // Progress above 99 counts as finished: notification 0 is removed and the service stops
        // itself.
        if (UpdateChecker.downloadProgress > 99) {
            service.notificationManager.cancel(0);
            service.stopSelf();
        } else {
            // Redraws only when progress has grown; with a stored 35, a reading of 40 redraws,
            // while another 35 skips the redraw.
            if (UpdateChecker.downloadProgress > service.progress) {
                service.showProgressNotification(UpdateChecker.downloadProgress);
            }
            new ProgressNotifyThread(this).start();
            // Remembering the last shown value is what lets the comparison above skip unchanged
            // readings.
            service.progress = UpdateChecker.downloadProgress;
        }
    }

}
