/*
 * Dialog button listener that, for whichever button is pressed, posts message 121 carrying the
 * cart item on the CartAdapter's handler.
 */
package com.jd.vehicelmanager.carttemp;

import android.content.DialogInterface;
import android.os.Message;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	private final CartItem item;
	final CartAdapter owner;

	DeleteConfirmListener(CartAdapter cartAdapter, CartItem item) {
		this.owner = cartAdapter;
		this.item = item;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Message msg = this.owner.handler.obtainMessage();
		msg.obj = item;
		msg.what = 121;
		this.owner.handler.sendMessage(msg);
	}
}
