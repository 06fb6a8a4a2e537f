/*
 * Handles code 3 for the guide screen by clearing the application's cached city items, when the
 * list exists, and storing the activity's adverts on the application. Other codes do nothing.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;

import com.jd.vehicelmanager.app.VMApplication;

class GuideMessageHandler extends Handler {

	GuideMessageHandler(GuideActivity activity) {
		this.activity = activity;

	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			if (((VMApplication) activity.getApplication()).getCityItems() != null) {
				((VMApplication) activity.getApplication()).getCityItems()
						.clear();
			}
			((VMApplication) activity.getApplication()).setAdverts(activity.adverts);
			break;
		default:
			break;
		}
	}

	final GuideActivity	activity;

}
