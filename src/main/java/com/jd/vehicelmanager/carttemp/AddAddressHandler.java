/*
 * Handler bound to an AddAddressActivity that accepts any message but takes no action for any
 * message code.
 */
package com.jd.vehicelmanager.carttemp;

import android.os.Handler;
import android.os.Message;

class AddAddressHandler extends Handler {
	final AddAddressActivity owner;

	AddAddressHandler(AddAddressActivity addAddressActivity) {
		this.owner = addAddressActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		}
	}
}
