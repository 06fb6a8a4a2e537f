/*
 * Binds a list of ScheduleConfig objects, used here as delivery addresses, to
 * item_address_manager_list rows. getView reuses recycled rows through the AddressViewHolder kept
 * in each view's tag, and fills in the address, recipient, masked phone and default label. It then
 * attaches fresh listeners that post message 127 from the check image and message 128 from the
 * delete area to the handler given at construction. The list is held by reference, so the caller's
 * changes show after notifyDataSetChanged.
 */
package com.jd.vehicelmanager.carttemp;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.ScheduleConfig;

import java.util.List;

public class AddressListAdapter extends BaseAdapter
{
	private List<ScheduleConfig> addresses;

	private Context context;
	
	/**
	 * This is reassigned on every getView call and is meaningful only during that call.
	 */
	private AddressViewHolder holder;
	
	public static boolean editMode = false;
	
	/**
	 * It is package-visible so that AddressCheckListener and AddressDeleteListener can post
	 * through it.
	 */
	Handler handler;
	
	public AddressListAdapter(Context context, List<ScheduleConfig> addresses, Handler handler)
	{
		this.context = context;
		this.addresses = addresses;
		this.handler = handler;
	}
	
	@Override
	public int getCount()
	{
		return addresses.size();
	}

	
	@Override
	public Object getItem(int position)
	{
		return addresses.get(position);
	}

	
	@Override
	public long getItemId(int position)
	{
		// The row position serves as the id, so ids shift when entries are inserted or removed.
		return position;
	}

	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final ScheduleConfig address = addresses.get(position);
		// The subtitle holds the phone number and must not be null, because the length check below
		// would throw.
		String temp = address.getSubtitle();
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.item_address_manager_list, null);
			holder = new AddressViewHolder(convertView);
			convertView.setTag(holder);
		}
		else
		{
			holder = (AddressViewHolder) convertView.getTag();
		}
		
		// The selected state mirrors getLocked, so the default address shows as checked.
		holder.checkImage.setSelected(address.getLocked());
		holder.addressView.setText("收货地址: " + address.getDescription());
		holder.nameView.setText("收货人: " + address.getCategory());
		// This masks the middle four digits, so "12345678901" becomes "123****8901". A subtitle
		// with fewer than 11 characters is shown as it is.
		if (temp.length() >= 11)
		{
			holder.phoneView.setText("电话：" + temp.substring(0,3) + "****" + temp.substring(7,11));
		}
		else
		{
			holder.phoneView.setText("电话：" + temp);
		}
		
		// getLocked marks the default address: it gets a static gray label, while every other row
		// shows the "set as default" prompt in the common text color.
		if (address.getLocked())
		{
			holder.defaultView.setText("默认地址");
			holder.defaultView.setTextColor(context.getResources().getColor(R.color.gray));
		}
		else
		{
			holder.defaultView.setText("设为默认");
			holder.defaultView.setTextColor(context.getResources().getColor(R.color.app_common_text_color));
		}
		
		// New listeners are made on every bind because a recycled row may now show another
		// address, and an old listener would post the previous row's config.
		holder.checkImage.setOnClickListener(new AddressCheckListener(this, address));
		holder.deleteLayout.setOnClickListener(new AddressDeleteListener(this, address));
		
		return convertView;
	}
	
	class AddressViewHolder
	{
		ImageView checkImage;
		TextView addressView;
		TextView phoneView;
		TextView nameView;
		TextView defaultView;
		RelativeLayout deleteLayout;
		
		AddressViewHolder(View convertView)
		{
			checkImage = (ImageView) convertView.findViewById(R.id.cb);
			addressView = (TextView) convertView.findViewById(R.id.address);
			phoneView = (TextView) convertView.findViewById(R.id.phone);
			nameView = (TextView) convertView.findViewById(R.id.name);
			defaultView = (TextView) convertView.findViewById(R.id.setdefault);
			deleteLayout = (RelativeLayout) convertView.findViewById(R.id.deleteAdrressLayout);
		}
	}
}
