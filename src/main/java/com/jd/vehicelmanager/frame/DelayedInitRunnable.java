package com.jd.vehicelmanager.frame;

/**
 * 进程内第一个主框架启动后执行：启动后台工作线程。
 */
class DelayedInitRunnable implements Runnable {

	final MainFrameActivity activity;

	DelayedInitRunnable(MainFrameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.isFinishing()) {
			activity.startWorker();
		}
	}
}
