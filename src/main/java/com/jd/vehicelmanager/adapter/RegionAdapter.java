/*
 * Shows the name of each BookingOption in a row built from the item_city layout, reusing recycled
 * rows through a holder kept in the view tag.
 */
package com.jd.vehicelmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.BookingOption;

import java.util.List;

public class RegionAdapter extends BaseAdapter {
	
	private List<BookingOption> regions;
	private LayoutInflater inflater;
	
	public RegionAdapter(Context context, List<BookingOption> regions) {
		inflater = LayoutInflater.from(context);
		// The list is kept as given and must not be null, since getCount calls size on it
		// directly.
		this.regions = regions;
	}

	@Override
	public int getCount() {
		return regions.size();
	}

	@Override
	public Object getItem(int position) {
		return regions.get(position);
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
			convertView = inflater.inflate(R.layout.item_city, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_city_name);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.nameView.setText(regions.get(position).getName());
		return convertView;
	}
	
	private class ViewHolder  {
		private TextView nameView;
	}
	
}
