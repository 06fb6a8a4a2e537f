/*
 * Refreshes the promotion grid. Message 1, the success status, makes the adapter redraw from the
 * shared promotions list; the failure and empty statuses are ignored.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;

class PromotionHandler extends Handler {
	final PromotionView owner;

	PromotionHandler(PromotionView owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			owner.adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
}
