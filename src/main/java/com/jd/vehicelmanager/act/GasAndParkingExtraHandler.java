package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;

/**
 * Turns the banner timer's message 1 (next position under "pos") into a gallery move on the
 * main thread.
 */
class GasAndParkingExtraHandler extends Handler {

	final GasAndParkingActivity activity;

	GasAndParkingExtraHandler(GasAndParkingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			int position = msg.getData().getInt("pos");
			// The banner adapter repeats its pictures endlessly, so any position is valid.
			activity.gallery.setSelection(position, true);
			break;
		default:
			break;
		}
	}
}
