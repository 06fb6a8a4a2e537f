/*
 * Lists cooperating cities by the app id of each AuthInfo and marks the one that matches a city
 * name read from preferences. The constructor reads that name once from the "cityConfig" store,
 * with currentCity passed as the fallback value, so later changes to the store are not seen by
 * this adapter. getView binds recycled rows through a holder in the view tag and hides the divider
 * on the last row.
 */
package com.jd.vehicelmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.AuthInfo;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.PreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class CooperateCityAdapter extends BaseAdapter {

	private List<AuthInfo> cities;
	private LayoutInflater inflater;
	private String selectedCityName;
	private String currentCity;
	
	public CooperateCityAdapter(Context context, List<AuthInfo> items, String currentCity) {
		if (items == null) {
			this.cities = new ArrayList<AuthInfo>();
		}else {
			this.cities = items;
		}
		inflater = LayoutInflater.from(context);
		this.currentCity = currentCity;
		
		//获取选中城市
		PreferencesHelper config = new PreferencesHelper(context, "cityConfig"); 
		selectedCityName = config.getString("CityName", currentCity);
		Logger.info("info", "=======seleCity======" + selectedCityName);
		Logger.info("info", "=======currentCity======" + currentCity);
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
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
			convertView = inflater.inflate(R.layout.item_cooprate_city, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_cooprate_city);
			holder.selectedIconView = (ImageView) convertView.findViewById(R.id.iv_city_selected);
			holder.dividerView = (TextView)convertView.findViewById(R.id.view_coopcity_devide_line);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		AuthInfo city = cities.get(position);
		// GONE removes the last row's divider from the layout; other rows reset it to VISIBLE
		// because views are recycled.
		if (position == cities.size() - 1) {
			holder.dividerView.setVisibility(View.GONE);
		}else {
			holder.dividerView.setVisibility(View.VISIBLE);
		}
		
		holder.nameView.setText(city.getAppId());
		// The match is a substring test, so a name of "Lin" marks every row whose app id contains
		// it, both "Linyi" and "Linfen". A null or empty name marks no row, and the null check
		// runs first so contains is never given null.
		if (selectedCityName == null || "".equals(selectedCityName) || !city.getAppId().contains(selectedCityName)) {
			holder.selectedIconView.setVisibility(View.GONE);
		}else {
			holder.selectedIconView.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	
	private  class ViewHolder {
		TextView nameView;
		ImageView selectedIconView;
		TextView dividerView;
	}
}
