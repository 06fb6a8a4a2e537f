/*
 * Downloads one start-ad image in the background: run passes the stored URL and name to the
 * service's downloadAdImage, keeping that blocking work off the thread that created it.
 */
package com.jd.vehicelmanager.service;

/**
 * @Description 在后台线程中下载启动广告
 */
class StartADThread extends Thread {

    private final String url;
    private final String name;
    final StartADService service;

    StartADThread(StartADService service, String url, String name) {
        this.service = service;
        this.url = url;
        this.name = name;
    }

    @Override
    public void run() {
        service.downloadAdImage(url, name);
    }
}
