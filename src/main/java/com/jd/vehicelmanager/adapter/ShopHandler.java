/*
 * Receives the messages ServiceAdapter posts, such as code 2; its switch has only a default
 * branch, which breaks.
 */
package com.jd.vehicelmanager.adapter;

import android.os.Handler;
import android.os.Message;

class ShopHandler extends Handler {
	final ServiceAdapter adapter;

	ShopHandler(ServiceAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		default:
			break;
		}
	}
}
