/*
 * Click listener that posts message 126 carrying its CartGroup on the adapter's handler;
 * CartGroupAdapter2 attaches it to each row's checkout button.
 */
package com.jd.vehicelmanager.carttemp;

import android.os.Message;
import android.view.View;

class GroupDeleteClickListener implements View.OnClickListener {
	private final CartGroup group;
	final CartGroupAdapter2 owner;

	GroupDeleteClickListener(CartGroupAdapter2 cartGroupAdapter2,
			CartGroup group) {
		this.owner = cartGroupAdapter2;
		this.group = group;
	}

	@Override
	public void onClick(View v) {
		Message msg = this.owner.handler.obtainMessage();
		msg.obj = group;
		msg.what = 126;
		this.owner.handler.sendMessage(msg);
	}

}
