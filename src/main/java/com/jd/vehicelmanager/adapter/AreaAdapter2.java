/*
 * Lists names in a list view and marks each row whose name equals the selected name with white
 * text on the dark blue color resource.
 */
package com.jd.vehicelmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.NameCount;

import java.util.List;

public class AreaAdapter2 extends BaseAdapter{
	
	private List<NameCount> items;
	private LayoutInflater inflater;
	/**
	 * Must be non-null before the first getView, since equals is called on it. setSelectedArea
	 * ignores null and keeps the last value.
	 */
	private String sArea;
	private Context context;
	
	public AreaAdapter2(Context mContext, String mString,List<NameCount> ss) {
		context=mContext;
		inflater = LayoutInflater.from(mContext);
		items = ss;
		sArea = mString;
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

	public void setSelectedArea(String name) {
		if (name != null) {
			sArea = name;
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a fresh view and ignores convertView, so a highlighted row never
		// passes its colors to a row shown later.
		convertView = inflater.inflate(R.layout.item_area, null);
		TextView nameView = (TextView) convertView
				.findViewById(R.id.tv_area);
		nameView.setText(items.get(position).getName());
		// The match is exact and case-sensitive, so if two items share the selected name, both are
		// highlighted.
		if (sArea.equals(items.get(position).getName())) {
			nameView.setTextColor(context.getResources().getColor(R.color.white));
			nameView.setBackgroundColor(context.getResources().getColor(R.color.app_dark_blue_text));
		}
		return convertView;
	}

}
