/*
 * Opens AddAddressActivity for the tapped row and passes that row's address as the "address"
 * extra.
 */
package com.jd.vehicelmanager.carttemp;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jd.vehicelmanager.bean.ScheduleConfig;

class AddressItemClickListener implements AdapterView.OnItemClickListener
{
	final AddressMangerListActivity activity;
	
	AddressItemClickListener(AddressMangerListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// 获取当前点击的收货地址
		ScheduleConfig address = (ScheduleConfig) activity.addressList.get(position);
		
		Intent intent = new Intent(activity, AddAddressActivity.class);
		// This overload of putExtra compiles only because ScheduleConfig is Serializable or
		// Parcelable.
		intent.putExtra("address", address);
		activity.startActivity(intent);
	}

}
