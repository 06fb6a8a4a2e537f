/*
 * Asks for the items at a row's mileage: it sends what 2 with item.getPage() in arg1, which
 * MaintainDeteHandler passes to requestMileageItems.
 */
package com.jd.vehicelmanager.carttemp;

import android.os.Message;
import android.view.View;

import com.jd.vehicelmanager.bean.SearchParams;

class ServiceClickListener implements View.OnClickListener {
	private final SearchParams item;
	final MaintainAdapter owner;
	
	
	ServiceClickListener(MaintainAdapter result, SearchParams result2) {
		super();
		this.owner = result;
		this.item = result2;
	}


	@Override
	public void onClick(View v) {
		Message msg = owner.handler.obtainMessage();
		msg.arg1 = item.getPage();
		msg.what = 2;
		owner.handler.sendMessage(msg);
	}
}
