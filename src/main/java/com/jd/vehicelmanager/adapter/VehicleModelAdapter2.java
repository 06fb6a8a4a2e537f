/*
 * Lists vehicle models, one row per model, showing getVYear() followed by a suffix character. A
 * divider is drawn under every row except the last.
 */
package com.jd.vehicelmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.VehicleModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 车系选择适配
 * 获取车辆型号adapter
 */
public class VehicleModelAdapter2 extends BaseAdapter {
	private List<VehicleModel> items;
	private LayoutInflater inflater;

	public VehicleModelAdapter2(Context mContext,List<VehicleModel> list) {
		// A null list becomes an empty one, so getCount returns 0. Otherwise the caller's list is
		// kept by reference.
		if(list==null){
			items=new ArrayList<VehicleModel>();
		}else{
			items=list;
		}
		inflater=LayoutInflater.from(mContext);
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder mHolder;
		// On first inflation, the holder stores the name view and divider and is attached as the
		// tag for reuse.
		if(convertView==null){
			mHolder=new ItemHolder();
			convertView=inflater.inflate(R.layout.item_vehicel_model, null);
			mHolder.nameView=(TextView)convertView.findViewById(R.id.tv_models_name);
			mHolder.divider=convertView.findViewById(R.id.view_veihicel_devide_line);
			convertView.setTag(mHolder);
		}else{
			mHolder=(ItemHolder)convertView.getTag();
		}
		// The divider is set VISIBLE again on other rows because a recycled view may come from the
		// former last row. With 3 items, positions 0 and 1 show it and position 2 hides it.
		if (position == items.size()-1) {
			mHolder.divider.setVisibility(View.GONE);
		}else{
			mHolder.divider.setVisibility(View.VISIBLE);
		}
		// Appends 款 to getVYear(); for example, 2015 gives 2015款.
		mHolder.nameView.setText(new StringBuilder().append(items.get(position).getVYear())
				.append("款").toString());
		return convertView;
	}
	class ItemHolder{
		TextView nameView;
		View divider;
	}
}
