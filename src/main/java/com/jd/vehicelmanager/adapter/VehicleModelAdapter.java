/*
 * Shows each VehicleModel's name in a row with a divider below it, except under the last row. A
 * null list becomes empty and the list is held by reference. The view holder kept as the row's tag
 * saves repeated view lookups.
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

public class VehicleModelAdapter extends BaseAdapter {

	private List<VehicleModel> models ;

	private  LayoutInflater inflater;
	public VehicleModelAdapter(Context context,List<VehicleModel> models) {
 		
		if(models==null){
			this.models = new ArrayList<VehicleModel>();
		}else{
			this.models = models;
		}
		
		inflater = LayoutInflater.from(context);
 	}

 
	@Override
	public int getCount()     {
 		return models.size();
	}

	@Override
	public Object getItem(int position) {
 		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
 		// Ids are positions, so an id refers to a different model once the list content changes.
 		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		VehicleModelViewHolder viewHolder;
		if(convertView==null){
			viewHolder = new  VehicleModelViewHolder();
			convertView = inflater.inflate(R.layout.item_vehicel_model, null);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_models_name);
			viewHolder.dividerLine = convertView.findViewById(R.id.view_veihicel_devide_line);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (VehicleModelViewHolder) convertView.getTag();
		}
		
 		
		// Both branches set visibility because a recycled row may come from the last position;
		// with 5 models, only position 4 hides its divider.
		if(position==models.size()-1){
			viewHolder.dividerLine.setVisibility(View.GONE);
		}else{
			viewHolder.dividerLine.setVisibility(View.VISIBLE);
		}
		
		viewHolder.nameView.setText(models.get(position).getName());
		return convertView;
	}
	
	class VehicleModelViewHolder{
		TextView nameView;
		View dividerLine;
 	}
	 

}
