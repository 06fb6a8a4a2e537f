/*
 * Lists option names and draws the row whose name equals the selected name in a fixed highlight
 * color; setSelectedArea moves the highlight and redraws.
 */
package com.jd.vehicelmanager.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.BookingOption;

import java.util.List;

public class AreaAddressAdapter extends BaseAdapter{
	
	private LayoutInflater inflater;
	private String sArea;
	private List<BookingOption> items;

	/**
	 * Both the list and the selected name are kept as given. The list must be non-null for
	 * getCount, and the name must be non-null by the time getView runs.
	 */
	public AreaAddressAdapter(Context mContext, List<BookingOption> mArea,String mString) {
		inflater = LayoutInflater.from(mContext);
		this.items = mArea;
		this.sArea = mString;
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

	/**
	 * Stores any value, null included, then redraws every row.
	 */
	public void setSelectedArea(String name) {
		sArea = name;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on each call, so a row left unmatched keeps the layout's default
		// text color.
		convertView = inflater.inflate(R.layout.item_area_address, null);
		TextView nameView = (TextView) convertView
				.findViewById(R.id.tv_area_address_name);
		nameView.setText(items.get(position).getName());
		if (sArea.equals(items.get(position).getName())) {
			nameView.setTextColor(Color.parseColor("#F9AD23"));
		}
		return convertView;
	}

}
