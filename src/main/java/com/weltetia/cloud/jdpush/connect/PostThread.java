/*
 * Thread that carries one url and body to HttpPoster.postRequest when started, ignoring the
 * returned response.
 */
package com.weltetia.cloud.jdpush.connect;

/**
 * 请求线程类
 */
class PostThread extends Thread {
    private final String url;
    private final String param;

    PostThread(String url, String param) {
        this.url = url;
        this.param = param;
    }

    @Override
    public void run() {
        HttpPoster.postRequest(url, param);
    }
}
