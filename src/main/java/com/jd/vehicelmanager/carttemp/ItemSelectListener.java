/*
 * Sends the row's SearchParams to the adapter's handler with what left at the value obtainMessage
 * gives, 0, which sets it apart from the what 1 and what 2 messages.
 */
package com.jd.vehicelmanager.carttemp;

import android.os.Message;
import android.view.View;

import com.jd.vehicelmanager.bean.SearchParams;

class ItemSelectListener implements View.OnClickListener {
	final MaintainAdapter owner;
	private final SearchParams item;
	
	
	ItemSelectListener(MaintainAdapter result, SearchParams result2) {
		super();
		this.owner = result;
		this.item = result2;
	}


	@Override
	public void onClick(View v) {
		Message msg = owner.handler.obtainMessage();
		msg.obj = item;
		owner.handler.sendMessage(msg);
	}
}
