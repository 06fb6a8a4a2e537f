/*
 * Backs a list view with Vehicle rows. item_vehicel_series is inflated only when no recycled view
 * is given; otherwise the holder cached in the view's tag is reused.
 */
package com.jd.vehicelmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.Vehicle;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows each Vehicle's city name in a recycled row.
 */
public class VehicleSeriesAdapter extends BaseAdapter {
	private List<Vehicle> items;
	private LayoutInflater inflater;

	public VehicleSeriesAdapter(Context context, List<Vehicle> items) {
		// A null list becomes an empty one. A non-null list is kept by reference, so the caller's
		// later changes to it appear once the list view redraws.
		if (items == null) {
			this.items = new ArrayList<Vehicle>();
		} else {
			this.items = items;
		}
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_vehicel_series,
					null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_series_name);
			holder.dividerView = convertView.findViewById(R.id.view_veihicel_devide_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Vehicle vehicle = items.get(position);
		holder.nameView.setText(vehicle.getCityName());
		return convertView;
	}

	class ViewHolder {
		TextView nameView;
		View dividerView;
	}
}
