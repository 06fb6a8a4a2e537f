/*
 * Shows each time string as one grid cell, in list order, reusing the brand-popup item layout for
 * the cell. A null list gives zero cells. The list passed in is the one read at draw time.
 */
package com.jd.vehicelmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.vehicelmanager.R;

import java.util.ArrayList;
import java.util.List;

/** Grid of the appointment times a shop offers on the chosen day, such as "09:00". */
public class TimeSlotAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final List<String> timeSlots;

	/** A null list shows no cells. The list is kept, not copied. */
	public TimeSlotAdapter(Context context, List<String> timeSlots) {
		this.inflater = LayoutInflater.from(context);
		this.timeSlots = timeSlots == null ? new ArrayList<String>() : timeSlots;
	}

	@Override
	public int getCount() {
		return timeSlots.size();
	}

	@Override
	public Object getItem(int position) {
		return timeSlots.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView timeView;
		if (convertView == null) {
			// The cell borrows item_good_brand and its tv_popup_good_brand text view, so a change
			// to that layout also changes these cells.
			convertView = inflater.inflate(R.layout.item_good_brand, null);
			timeView = (TextView) convertView.findViewById(R.id.tv_popup_good_brand);
			// Caching the TextView in the tag lets recycled cells skip findViewById.
			convertView.setTag(timeView);
		} else {
			timeView = (TextView) convertView.getTag();
		}
		timeView.setText(timeSlots.get(position));
		return convertView;
	}
}
