/*
 * Sends the row's SearchParams to the adapter's handler as message what 1, which
 * MaintainDeteHandler turns into requestItemDetail for that item.
 */
package com.jd.vehicelmanager.carttemp;

import android.os.Message;
import android.view.View;

import com.jd.vehicelmanager.bean.SearchParams;

class ItemDetailListener implements View.OnClickListener {

	private final SearchParams item;
	final MaintainAdapter owner;
	
	
	ItemDetailListener(MaintainAdapter result, SearchParams result2) {
		super();
		this.owner = result;
		this.item = result2;
	}


	@Override
	public void onClick(View v) {
		Message msg = owner.handler.obtainMessage();
		msg.obj = item;
		msg.what = 1;
		owner.handler.sendMessage(msg);
	}
}
