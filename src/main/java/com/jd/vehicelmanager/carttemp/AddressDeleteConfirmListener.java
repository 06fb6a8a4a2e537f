/*
 * A dialog button callback that calls the activity's deleteAddress with the address captured at
 * construction; which is ignored, so any button it is attached to deletes.
 */
package com.jd.vehicelmanager.carttemp;

import android.content.DialogInterface;

import com.jd.vehicelmanager.bean.ScheduleConfig;

class AddressDeleteConfirmListener implements DialogInterface.OnClickListener
{
	final AddressMangerListActivity activity;
	
	private final ScheduleConfig address;
	
	AddressDeleteConfirmListener(AddressMangerListActivity activity, ScheduleConfig address)
	{
		this.activity = activity;
		this.address = address;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.deleteAddress(address);
	}

}
