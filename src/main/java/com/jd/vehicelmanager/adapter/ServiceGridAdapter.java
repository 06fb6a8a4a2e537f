/*
 * Fills a fixed eight-cell service grid from two built-in arrays. Each getView call inflates a
 * fresh item_grid_servicer cell and sets its icon and label from the same index.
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

public class ServiceGridAdapter extends BaseAdapter{

	/**
	 * iconIds and labels are parallel by index, and getCount uses the length of iconIds, so labels
	 * needs at least as many entries.
	 */
	private int[] iconIds = new int[]{
			R.drawable.gas,
			R.drawable.changetyre,
			R.drawable.storage_battery,
			R.drawable.maintaindete,
			R.drawable.car_wash,
			R.drawable.beauty,
			R.drawable.platinum_spraying,
			R.drawable.allmaintain
	};
	
	private String[] labels = new String[]{
			"加油",
			"换轮胎",
			"换电瓶",
			"自助保养",
			"洗车",
			"内饰清洗",
			"铂金喷漆",
			"全部服务"
	};
	
	private LayoutInflater inflater;
	private Context context;
	
	public ServiceGridAdapter(Context activity){
		this.context = activity;
		this.inflater = LayoutInflater.from(activity);
	}
	
	@Override
	public int getCount() {
		return this.iconIds.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed drawable resource id of the cell; for example, position 0 gives the
		// gas icon.
		return iconIds[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View itemView = inflater.inflate(R.layout.item_grid_servicer, null);
		ImageView logoView = (ImageView) itemView.findViewById(R.id.iv_servicer_icon);
		TextView labelView = (TextView) itemView.findViewById(R.id.tv_service_project_name);
		logoView.setImageResource(this.iconIds[position]);
		labelView.setText(this.labels[position]);
		
		return itemView;
	}
}
