/*
 * On message 3, moves the default address to the front of the activity's list and then redraws;
 * the move comes first because the adapter reads the list by position.
 */
package com.jd.vehicelmanager.carttemp;

import android.os.Handler;
import android.os.Message;

class AddressListRefreshHandler extends Handler
{
	final AddressMangerListActivity activity;

	AddressListRefreshHandler(AddressMangerListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
    public void handleMessage(Message msg)
    {
        switch(msg.what)
        {
			case 3:
				
				activity.moveDefaultToTop();

				activity.adapter.notifyDataSetChanged();
				break;
        }
    }

}
