/*
 * Supplies a two-cell promotion list from built-in icon, title and description arrays, choosing
 * one of two sets when it is constructed. The constructor points icons, titles and descriptions at
 * either the door set or the tyre set, according to mode. After that, getCount, getItem and
 * getView read only those three references, all by the same index.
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

public class AdvertiseAdapter extends BaseAdapter{

	/**
	 * The door and tyre arrays are parallel: index i of the icon, title and description arrays
	 * forms one cell. getView indexes all three arrays, while the count comes from the icon array
	 * alone, so the three arrays in each set must have equal length.
	 */
	private int[] doorIcons = new int[]{
			R.drawable.doormaintain,
			R.drawable.maintaindete,
	};
	private int[] tyreIcons = new int[]{
			R.drawable.changetyre,
			R.drawable.battery,
	};
	private String[] doorTitles = new String[]{
			"上门保养",
			"自助保养",
	};
	private String[] tyreTitles = new String[]{
			"更换轮胎",
			"换蓄电池",
	};
	private String[] doorDescriptions = new String[]{
			"1元起",
			"智能推荐",
	};
	private String[] tyreDescriptions = new String[]{
			"全国免费安装",
			"全国上门安装",
	};
	
	private int[] icons;
	private String[] titles;
	private String[] descriptions;
	private LayoutInflater inflater;
	private Context context;
	
	public static final int MODE_DOOR_MAINTENANCE = 0;
	public static final int MODE_TYRE_BATTERY = 1;
	public AdvertiseAdapter(Context activity, int mode){
		this.context = activity;
		this.inflater = LayoutInflater.from(activity);
		// A mode other than the two constants leaves all three references null, so getCount then
		// throws NullPointerException.
		if( mode == MODE_DOOR_MAINTENANCE){
			this.icons = doorIcons;
			this.titles = doorTitles;
			this.descriptions = doorDescriptions;
		}else if( mode == MODE_TYRE_BATTERY){
			this.icons = tyreIcons;
			this.titles = tyreTitles;
			this.descriptions = tyreDescriptions;
		}
	}
	
	@Override
	public int getCount() {
		return this.icons.length;
	}

	@Override
	public Object getItem(int position) {
		return this.icons[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View itemView = inflater.inflate(R.layout.item_ad, null);
		ImageView logoView = (ImageView) itemView.findViewById(R.id.iv_ad_icon);
		TextView nameView = (TextView) itemView.findViewById(R.id.tv_ad_name);
		TextView descriptionView = (TextView) itemView.findViewById(R.id.tv_ad_intro);
		logoView.setImageResource(this.icons[position]);
		nameView.setText(this.titles[position]);
		descriptionView.setText(this.descriptions[position]);
		return itemView;
	}
}
