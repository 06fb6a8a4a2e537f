/*
 * Each timer tick runs this on the UI thread. Starting from 0, the tenth tick reaches 100, cancels
 * the timer and posts code 1 to partsHandler.
 */
package com.jd.vehicelmanager.act;

// 每次进度加10，到100时停止计时并通知检测完成
class MaintainProgressUpdater implements Runnable {
  final MaintainProgressTask timerTask;

  MaintainProgressUpdater(MaintainProgressTask timerTask) {
    this.timerTask = timerTask;
  }

  @Override
  public void run() {
    timerTask.activity.progressView.setProgress(timerTask.activity.progressView.getProgress() + 10);
    if (timerTask.activity.progressView.getProgress() == 100) {
      timerTask.activity.timer.cancel();
      timerTask.activity.partsHandler.obtainMessage(1).sendToTarget();
    }
  }
}
