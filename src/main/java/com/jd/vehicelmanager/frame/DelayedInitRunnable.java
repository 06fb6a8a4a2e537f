/*
 * Deferred start-up step for a MainFrameActivity: starts its worker, then opens CrashSendActivity
 * when reports of earlier crashes are stored.
 */
package com.jd.vehicelmanager.frame;

import android.content.Intent;

import com.jd.vehicelmanager.act.CrashSendActivity;
import com.jd.vehicelmanager.util.CrashHandler;

/**
 * 进程内第一个主框架启动后执行：启动后台工作线程；上次运行崩溃留下的报告由CrashSendActivity询问是否发送。
 */
class DelayedInitRunnable implements Runnable {

	final MainFrameActivity activity;

	DelayedInitRunnable(MainFrameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// An activity that is already finishing gets neither the worker nor the crash screen.
		if (!activity.isFinishing()) {
			activity.startWorker();
			if (CrashHandler.hasStoredCrashes(activity)) {
				activity.startActivity(new Intent(activity, CrashSendActivity.class));
			}
		}
	}
}
