/*
 * Background step of the download-progress loop: run clears the version service's updating flag,
 * then posts an empty message to the service's progressHandler so the next progress check runs on
 * that handler's thread.
 */
package com.jd.vehicelmanager.service;

import android.os.Message;

class ProgressNotifyThread extends Thread {
    final VersionHandler handler;
    ProgressNotifyThread(VersionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.service.updating = false;
        // The message carries no data; the receiving handler reads the current progress from
        // UpdateChecker itself.
        Message message = handler.service.progressHandler.obtainMessage();
        handler.service.progressHandler.sendMessage(message);
    }
}
