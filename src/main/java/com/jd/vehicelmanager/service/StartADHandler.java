/*
 * Handler that only keeps a reference to the start-ad service; it overrides no message handling,
 * so Handler's default behaviour applies.
 */
package com.jd.vehicelmanager.service;

import android.os.Handler;

/**
 * @Description 下载启动广告信息
 */
class StartADHandler extends Handler {

    final StartADService service;

    StartADHandler(StartADService service) {
        this.service = service;
    }
}
