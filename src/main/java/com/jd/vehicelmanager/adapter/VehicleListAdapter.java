/*
 * Shows the user's vehicles with a logo, a brand and series line, a model name, a default marker
 * and a divider. getView marks the row whose getDefaultDis() is odd and remembers it in
 * selectedItem. It gives each marker a VehicleClickListener, which uses this adapter's
 * LocalDataDao and selectedItem to move the default and then calls setVehicles to redraw the list.
 */
package com.jd.vehicelmanager.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.VehicleModel;
import com.jd.vehicelmanager.database.LocalDataDao;

import java.util.ArrayList;
import java.util.List;

public class VehicleListAdapter extends BaseAdapter {
	private Activity activity;
	private List<VehicleModel> vehicles;
	private LayoutInflater inflater;
	private DisplayImageOptions displayOptions;
	/**
	 * The shared ImageLoader singleton is used for logos instead of an injected loader.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * This is null until getView binds an odd-flagged row. It holds the last such row bound, and
	 * VehicleClickListener reads it.
	 */
	VehicleModel selectedItem = null;
	/**
	 * VehicleClickListener reads this directly to update flags and reload the list.
	 */
	LocalDataDao cartManager;

	/**
	 * constructor
	 * 
	 * @param activity
	 * @param vehicles
	 * @param dplOption
	 */
	public VehicleListAdapter(Activity activity, List<VehicleModel> vehicles,
			DisplayImageOptions dplOption) {
		super();
		this.activity = activity;
		if (vehicles == null) {
			this.vehicles = new ArrayList<VehicleModel>();
		} else {
			this.vehicles = vehicles;
		}
		displayOptions = dplOption;
		inflater = LayoutInflater.from(this.activity);
		cartManager = new LocalDataDao(this.activity);
	}

	@Override
	public int getCount() {
		return vehicles.size();
	}

	@Override
	public Object getItem(int position) {
		return vehicles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * refresh vehicle list
	 */
	public void setVehicles(List<VehicleModel> vehicles) {
		// A null list is stored as empty, so getCount returns 0.
		if (vehicles == null) {
			this.vehicles = new ArrayList<VehicleModel>();
		} else {
			this.vehicles = vehicles;
		}
		// Notifying the list makes it call getView again, which sets selectedItem anew from the
		// refreshed flags.
		notifyDataSetChanged();
	}

	/**
	 * Item view holder
	 *
	 */
	class VehicleViewHolder {
		ImageView logo;// vehicle logo
		TextView brandName;// brand name + series name
		TextView modelName;// model name
		ImageView selectedIcon;// if selected ,show me...
		View divider;// divider line
	}

	/**
	 * display each list item(single list)
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		VehicleViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new VehicleViewHolder();
			convertView = inflater
					.inflate(R.layout.item_myvehicel_view,null);
			viewHolder.logo = (ImageView) convertView
					.findViewById(R.id.iv_vehicel_logo);
			viewHolder.brandName = (TextView) convertView
					.findViewById(R.id.tv_myvehicel_brandname);
			viewHolder.modelName = (TextView) convertView
					.findViewById(R.id.tv_myvehicel_modelname);
			viewHolder.selectedIcon = (ImageView) convertView
					.findViewById(R.id.iv_vehicel_selected);
			viewHolder.divider = (View) convertView
					.findViewById(R.id.view_vmanager_devide_line);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (VehicleViewHolder) convertView.getTag();
		}
		VehicleModel item = vehicles.get(position);
		imageLoader.displayImage(item.getLogoUrl(), viewHolder.logo,
				displayOptions);
		// String.valueOf turns a null brand into "null". The series name follows with no
		// separator, for example "A" + "B" shows "AB".
		viewHolder.brandName.setText(String.valueOf(item.getBrandName()) + item.getSeriesName());
		viewHolder.modelName.setText(item.getModelName());
		// selected
		if (item.getDefaultDis() % 2 == 1) {
			viewHolder.selectedIcon.setSelected(true);
			selectedItem = vehicles.get(position);
		} else {
			// unselected
			viewHolder.selectedIcon.setSelected(false);
		}
		// A new listener is built on every bind so that a recycled row acts on its current
		// vehicle.
		viewHolder.selectedIcon.setOnClickListener(new VehicleClickListener(
				this,item));

		// decide to show Divider line or not
		if (position == vehicles.size() - 1) {
			viewHolder.divider.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.divider.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

}
