/*
 * Dispatches messages posted from address rows. Code 128 from AddressDeleteListener opens the
 * delete confirmation for the ScheduleConfig in obj, and code 127 from AddressCheckListener sets
 * that address as default through its getStartHour value. Other codes do nothing.
 */
package com.jd.vehicelmanager.carttemp;

import android.os.Handler;
import android.os.Message;

import com.jd.vehicelmanager.bean.ScheduleConfig;

class AddressListHandler extends Handler
{

	final AddressMangerListActivity activity;
	
	AddressListHandler(AddressMangerListActivity activity)
    {
    	this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch(msg.what)
        {
            case 128:
                ScheduleConfig config1 = (ScheduleConfig) msg.obj;
                activity.confirmDeleteAddress(config1);
                break;
            case 127:
                ScheduleConfig config2 = (ScheduleConfig) msg.obj;
                activity.setDefaultAddress(config2.getStartHour());
           
                break;
        }
    }

}
