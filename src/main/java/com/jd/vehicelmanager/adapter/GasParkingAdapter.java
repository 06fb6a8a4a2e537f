/*
 * Lists gas stations or parking lots, each row showing the name, address and distance, with call
 * and navigation buttons. getView fills a row from a GasParking and attaches new CallClickListener
 * and NaviClickListener objects. These listeners read the adapter's context, location and type
 * when they are tapped. location stays null until setLocation is called, and navigation then
 * receives that null as its start point.
 */
package com.jd.vehicelmanager.adapter;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.GasParking;

import java.util.List;

public class GasParkingAdapter extends BaseAdapter {
	private List<GasParking> parkings;

	private LayoutInflater inflater;
	/**
	 * One holder field is shared by all getView calls; each call points it at the current row's
	 * holder before any view is set.
	 */
	private GasParkingHolder holder;
	Context context;
	int type;
	Location location; 

	public GasParkingAdapter(List<GasParking> gasStations, Context context,
			int type) {
		super();
		this.parkings = gasStations;
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.type = type;
	}

	public void setLocation(Location location) {

		this.location = location;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so the list never asks getView or getItem for an item.
		return parkings == null ? 0 : parkings.size();
	}

	@Override
	public Object getItem(int position) {
		return parkings.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GasParking parking = (GasParking) parkings.get(position);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.irem_gasparking, null);
			holder = new GasParkingHolder();
			holder.callButton = (TextView) convertView.findViewById(R.id.call);
			holder.naviButton = (TextView) convertView.findViewById(R.id.navi);

			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.distance = (TextView) convertView
					.findViewById(R.id.distance);

			convertView.setTag(holder);
		} else {
			holder = (GasParkingHolder) convertView.getTag();
		}
		holder.name.setText(parking.getName());
		holder.address.setText(context.getString(R.string.address)
				+ parking.getAddress());

		// A distance of 350 shows as 350 followed by the R.string.mi text.
		holder.distance.setText(parking.getDistance()
				+ context.getString(R.string.mi));

		if(parking.getPhone() == null || "".equals(parking.getPhone()))
		{
			
			holder.callButton.setTextColor(context.getResources().getColor(R.color.gray));
		}else
		{
			holder.callButton.setTextColor(context.getResources().getColor(R.color.black));
		}
		
		// New listeners are made on every bind, so the buttons of a recycled row act on the
		// station it now shows, not the one it held first.
		holder.callButton.setOnClickListener(new CallClickListener(this, parking));
		holder.naviButton.setOnClickListener(new NaviClickListener(this, parking));

		return convertView;
	}

	private class GasParkingHolder {
		TextView naviButton;
		TextView callButton;
		TextView name;
		TextView address;
		TextView distance;
	}

}
