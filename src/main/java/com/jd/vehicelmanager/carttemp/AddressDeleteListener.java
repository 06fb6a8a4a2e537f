/*
 * Turns a click on an address row's delete area into message 128 with that row's ScheduleConfig;
 * AddressListHandler answers 128 with confirmDeleteAddress rather than deleting at once.
 */
package com.jd.vehicelmanager.carttemp;

import android.os.Message;
import android.view.View;

import com.jd.vehicelmanager.bean.ScheduleConfig;

class AddressDeleteListener implements View.OnClickListener
{
	private final ScheduleConfig address;
	
	final AddressListAdapter adapter;
	
	AddressDeleteListener(AddressListAdapter adapter, ScheduleConfig address)
	{
		this.adapter = adapter;
		this.address = address;
	}
	
	@Override
	public void onClick(View v)
	{
		Message msg = adapter.handler.obtainMessage();
		msg.what = 128;
		msg.obj = address;
		adapter.handler.sendMessage(msg);
	}

}
