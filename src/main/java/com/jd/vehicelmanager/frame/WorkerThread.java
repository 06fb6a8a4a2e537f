/*
 * Background thread for the main frame: when a network is available it starts
 * DownloadNewVersionService.
 */
package com.jd.vehicelmanager.frame;

import android.content.Intent;

import com.jd.vehicelmanager.service.DownloadNewVersionService;
import com.jd.vehicelmanager.util.NetworkUtil;

/**
 * 主框架的后台工作线程：有网络时启动新版本检查服务（新版本下载完成后由首页提示安装）。
 */
class WorkerThread extends Thread {

	final MainFrameActivity activity;

	WorkerThread(MainFrameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			if (NetworkUtil.isNetworkAvailable(activity.getApplicationContext())) {
				activity.startService(new Intent(activity.getApplicationContext(), DownloadNewVersionService.class));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
