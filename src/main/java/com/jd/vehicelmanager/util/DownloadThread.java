/*
 * Moves the blocking downloadApk call off the calling thread; startDownload creates and starts one
 * per download.
 */
package com.jd.vehicelmanager.util;

class DownloadThread extends Thread {
    final UpdateChecker manager;
    private final String url;
    DownloadThread(UpdateChecker manager, String url) {
        this.manager = manager;
        this.url = url;
    }

    @Override
    public void run() {
        //开始下载
        manager.downloadApk(url);
    }
}
