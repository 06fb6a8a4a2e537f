/*
 * Shows each ServiceDetail as a row with store name, service name and price, binding through a
 * view holder kept as the row's tag. The list is held by reference, and null is replaced by an
 * empty list. No setter replaces the list, so changes the caller makes to it appear only after
 * notifyDataSetChanged.
 */
package com.jd.vehicelmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.ServiceDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 已支付记录(缴费记录)列表
 */
public class PaidRecordAdapter extends BaseAdapter {
	private Context context;

	private List<ServiceDetail> records;

	private LayoutInflater inflater;
	public PaidRecordAdapter(Context context, List<ServiceDetail> records) {
		this.context = context;
		if(records==null){
			this.records = new ArrayList<ServiceDetail>();
		}else{
			this.records = records;
		}
		
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, so an id marks a row slot and not a record.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PaidRecordViewHolder viewHolder;
		// A new row is inflated once and its three text views are looked up and cached; a recycled
		// row reuses the cached holder.
		if(convertView==null){
			viewHolder = new PaidRecordViewHolder();
			convertView = inflater.inflate(R.layout.item_paid, null);
			viewHolder.storeNameView = (TextView)convertView.findViewById(R.id.tv_paid_store_name);
			viewHolder.serviceNameView = (TextView)convertView.findViewById(R.id.tv_paid_service_name);
			viewHolder.servicePriceView = (TextView) convertView.findViewById(R.id.tv_paid_service_price);
			convertView.setTag(viewHolder);	
		}else{
			viewHolder = (PaidRecordViewHolder) convertView.getTag();
		}
		
		// Every bind sets all three texts again, so nothing from a recycled row's earlier record
		// stays on screen.
		ServiceDetail record = records.get(position);
		viewHolder.storeNameView.setText(record.getStoreName());
		viewHolder.serviceNameView.setText(record.getServiceName());
		viewHolder.servicePriceView.setText(record.getServicePrice());
 		
		return convertView;
	}

	private class PaidRecordViewHolder{
		TextView storeNameView;
		TextView serviceNameView;
		TextView servicePriceView;
	}
}
