/*
 * Timer tick that moves each progress step onto the UI thread, because a TimerTask runs on the
 * timer's background thread.
 */
package com.jd.vehicelmanager.act;

import java.util.TimerTask;

class MaintainProgressTask extends TimerTask {

  final MaintainDeteActivity activity;

  MaintainProgressTask(MaintainDeteActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.runOnUiThread(new MaintainProgressUpdater(this));
  }

}
