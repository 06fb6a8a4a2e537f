/*
 * Timer task that calls the ad activity's jumpToMain each time it runs.
 */
package com.jd.vehicelmanager.act;

import java.util.TimerTask;

class AdRefreshTask extends TimerTask {

    final AdActivity activity;

    AdRefreshTask(AdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.jumpToMain();
    }
}
