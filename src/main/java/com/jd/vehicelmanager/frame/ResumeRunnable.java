/*
 * Restarts the location client that InitRunnable stored on the activity once it has stopped; while
 * that field is still null nothing happens.
 */
package com.jd.vehicelmanager.frame;

/**
 * 主框架恢复后执行：定位客户端已停止（第一次定位成功后或onStop后）时重新注册监听并开始定位。
 */
class ResumeRunnable implements Runnable {

	final MainFrameActivity activity;

	ResumeRunnable(MainFrameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.locationClient != null && !activity.locationClient.isStarted()) {
			activity.locationClient.registerLocationListener(activity.locationListener);
			activity.locationClient.start();
		}
	}
}
