/*
 * Lists TradeInfo records, reusing each row's views through a holder kept in the row tag. For the
 * record at each position, the views show, in order: getYear, getLicensePlate, getServiceNumber
 * after a fixed prefix, and getSellerAddress.
 */
package com.jd.vehicelmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.TradeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over TradeInfo rows, each bound to four text views in item_service_num.
 */
public class ServiceNumAdapter extends BaseAdapter{
 
	private List<TradeInfo> serviceNums;
	private LayoutInflater inflater;
	
	public ServiceNumAdapter(Context activity, List<TradeInfo> serviceNums){
		// A null list is replaced by an empty one, so getCount returns 0. Otherwise the caller's
		// list is kept by reference, and later changes to it appear only when rows are next bound.
		if( serviceNums == null){
			this.serviceNums = new ArrayList<TradeInfo>();
		}else{
			this.serviceNums = serviceNums;
		}
		
		this.inflater = LayoutInflater.from(activity);
	}
	
	@Override
	public int getCount() {
		return this.serviceNums.size();
	}

	@Override
	public Object getItem(int position) {
		return this.serviceNums.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ServiceNumViewHolder viewHolder = null;
		
		// Views are looked up only when a row is first inflated, and recycled rows get the same
		// holder back from the tag. Every text is set again on each call, so no value from an
		// earlier position remains.
		if( convertView == null){
			viewHolder = new ServiceNumViewHolder();
			convertView = inflater.inflate(R.layout.item_service_num, null);
			viewHolder.storeNameView = (TextView) convertView.findViewById(R.id.tv_service_num_store_name);
			viewHolder.serviceNameView = (TextView) convertView.findViewById(R.id.tv_service_name);
			viewHolder.serviceNumView = (TextView) convertView.findViewById(R.id.tv_service_num);
			viewHolder.consumeView = (TextView) convertView.findViewById(R.id.tv_service_num_isconsume);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ServiceNumViewHolder) convertView.getTag();
		}
		
		TradeInfo serviceNum = this.serviceNums.get(position);
		viewHolder.storeNameView.setText(serviceNum.getYear());
		viewHolder.serviceNameView.setText(serviceNum.getLicensePlate());
		// String concatenation turns a null number into the text "null" after the prefix rather than
		// throwing.
		viewHolder.serviceNumView.setText("服务码:" + serviceNum.getServiceNumber());
		viewHolder.consumeView.setText(serviceNum.getSellerAddress());
		
		return convertView;
	}
	
	private class ServiceNumViewHolder{
		TextView storeNameView;
		TextView serviceNameView;
		TextView serviceNumView;
		TextView consumeView;
	}
}
