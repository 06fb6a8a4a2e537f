package com.jd.vehicelmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.act.MuCangQueryViolationActivity;

/**
 * Grid of the province abbreviations a number plate starts with (京, 沪, ...). getItem gives the
 * abbreviation; the one currently chosen for the query is highlighted.
 */
public class CarBelongAdapter extends BaseAdapter {

	private final Context context;
	private final LayoutInflater inflater;
	private final String[] abbreviations;

	public CarBelongAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.abbreviations = context.getResources().getStringArray(R.array.list_abbreviation);
	}

	@Override
	public int getCount() {
		return abbreviations.length;
	}

	@Override
	public Object getItem(int position) {
		return abbreviations[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView abbrView;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_good_brand, null);
			abbrView = (TextView) convertView.findViewById(R.id.tv_popup_good_brand);
			convertView.setTag(abbrView);
		} else {
			abbrView = (TextView) convertView.getTag();
		}
		abbrView.setText(abbreviations[position]);
		// Both branches set the colours, since a recycled cell may have been the chosen one.
		if (abbreviations[position].equals(MuCangQueryViolationActivity.defaultPlateAbbr)) {
			abbrView.setTextColor(context.getResources().getColor(R.color.white));
			abbrView.setBackgroundColor(context.getResources().getColor(R.color.app_dark_blue_text));
		} else {
			abbrView.setTextColor(context.getResources().getColor(R.color.app_common_text_color));
			abbrView.setBackgroundColor(context.getResources().getColor(R.color.white));
		}
		return convertView;
	}
}
