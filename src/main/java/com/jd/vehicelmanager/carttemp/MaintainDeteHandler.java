/*
 * Routes row-button messages to the activity: what 1 carries a SearchParams to requestItemDetail,
 * and what 2 carries a mileage in arg1 to requestMileageItems. Other codes are ignored.
 */
package com.jd.vehicelmanager.carttemp;

import android.os.Handler;
import android.os.Message;

import com.jd.vehicelmanager.bean.SearchParams;

class MaintainDeteHandler extends Handler {

	final MaintainDeteActivity activity;
	
	
	MaintainDeteHandler(MaintainDeteActivity maintainDeteActivity) {
		super();
		this.activity = maintainDeteActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			SearchParams result = (SearchParams) msg.obj;
			activity.requestItemDetail(result);
			break;
		case 2:
			int mile = msg.arg1;
			activity.requestMileageItems(mile);
			break;
		default:
			break;
		}
	}
}
