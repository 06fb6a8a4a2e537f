/*
 * Turns a click on an address row's check image into message 127, which carries that row's
 * ScheduleConfig; AddressListHandler answers 127 by calling setDefaultAddress.
 */
package com.jd.vehicelmanager.carttemp;

import android.os.Message;
import android.view.View;

import com.jd.vehicelmanager.bean.ScheduleConfig;

class AddressCheckListener implements View.OnClickListener
{
	private final ScheduleConfig address;
	
	final AddressListAdapter adapter;
	
	AddressCheckListener(AddressListAdapter adapter, ScheduleConfig address)
	{
		this.adapter = adapter;
		this.address = address;
	}
	
	@Override
	public void onClick(View v)
	{
		Message msg = adapter.handler.obtainMessage();
		msg.what = 127;
		msg.obj = address;
		adapter.handler.sendMessage(msg);
	}

}
