/*
 * Supplies a list view with one text row per TimedContent in the caller's list, showing each
 * entry's content, with the row position doubling as the item id.
 */
package com.jd.vehicelmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.TimedContent;

import java.util.List;

public class AreaAdapter extends BaseAdapter {

	private List<TimedContent> areas;
	private LayoutInflater inflater;

	public AreaAdapter(Context context, List<TimedContent> areas) {
		inflater = LayoutInflater.from(context);
		this.areas = areas;
	}

	@Override
	public int getCount() {
		return areas.size();
	}

	@Override
	public Object getItem(int position) {
		return areas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Asks the list view to redraw; since areas is the caller's own list reference, edits the
	 * caller made to that list appear after this call.
	 */
	public void refreshData(String keyword) {
	
		notifyDataSetChanged();
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, so convertView is not reused here.
		convertView = inflater.inflate(R.layout.item_area, null);
		TextView areaName = (TextView) convertView.findViewById(R.id.tv_area);
		areaName.setText(areas.get(position).getContent());
		return convertView;
	}


}
