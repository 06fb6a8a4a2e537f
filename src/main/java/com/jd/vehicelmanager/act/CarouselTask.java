/*
 * Timer task that advances the banner carousel. It posts the next position to uiHandler as a
 * what=1 message, so the actual scrolling happens on that handler's thread.
 */
package com.jd.vehicelmanager.act;

import android.os.Bundle;
import android.os.Message;

import java.util.TimerTask;

class CarouselTask extends TimerTask {
    final VmMainActivity activity;
    int position = 0;

    CarouselTask(final VmMainActivity activity) {
	this.activity = activity;
    }

    @Override
    public void run() {
	// 定时任务
	position = activity.bannerGallery.getSelectedItemPosition() + 1;
	final Message msg = new Message();
	final Bundle b = new Bundle();
	b.putInt("pos", position);
	msg.setData(b);
	msg.what = 1;
	activity.uiHandler.sendMessage(msg);
    }
}
