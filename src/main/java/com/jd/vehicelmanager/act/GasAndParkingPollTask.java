/*
 * Timer task that, on each run, sends message 1 to extraHandler with the next gallery position
 * under pos.
 */
package com.jd.vehicelmanager.act;

import android.os.Bundle;
import android.os.Message;

import java.util.TimerTask;

/**
 * 定时传递下一个选中位置的消息
 */
class GasAndParkingPollTask extends TimerTask {

    final GasAndParkingActivity activity;
    /**
     * Holds the position from the latest run; it is overwritten each time.
     */
    int position = 0;

    GasAndParkingPollTask(GasAndParkingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The position is not wrapped here: selected item 4 sends 5, so any bound is left to the
        // receiving handler.
        position = activity.gallery.getSelectedItemPosition() + 1;
        Message message = new Message();
        Bundle data = new Bundle();
        data.putInt("pos", position);
        message.setData(data);
        message.what = 1;
        activity.extraHandler.sendMessage(message);
    }
}
