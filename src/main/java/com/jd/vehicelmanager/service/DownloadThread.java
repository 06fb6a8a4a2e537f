/*
 * Runs the APK download off the caller's thread: run passes the stored URL to the owning service's
 * downloadApk, so that blocking call occupies this worker instead.
 */
package com.jd.vehicelmanager.service;

/**
 * @Description 在后台线程中下载新版本
 */
class DownloadThread extends Thread {
    private final String url;
    final DownloadNewVersionService service;

    DownloadThread(DownloadNewVersionService service, String url) {
        this.service = service;
        this.url = url;
    }

    @Override
    public void run() {
        service.downloadApk(url);
    }
}
