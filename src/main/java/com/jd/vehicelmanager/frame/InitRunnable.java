/*
 * Creates and starts the activity's location client with its listener registered, unless the
 * activity is finishing.
 */
package com.jd.vehicelmanager.frame;

import com.baidu.location.LocationClient;

/**
 * 主框架启动后执行：创建百度定位客户端，注册MainFrameActivity的定位监听并开始定位
 * （监听在第一次定位成功后注销并停止客户端）。
 */
class InitRunnable implements Runnable {

	final MainFrameActivity activity;

	InitRunnable(MainFrameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.isFinishing()) {
			return;
		}
		LocationClient client = new LocationClient(activity.getApplicationContext());
		// Stored on the activity so that ResumeRunnable can restart this client later.
		activity.locationClient = client;
		client.registerLocationListener(activity.locationListener);
		client.start();
	}
}
