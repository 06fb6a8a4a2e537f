/*
 * Shows violation query results, with penalty, reason, time and place on four labelled lines per
 * row. Rows reuse views through a tagged holder.
 */
package com.jd.vehicelmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.ServiceItem3;

import java.util.ArrayList;
import java.util.List;

/** 
 * 违车查询结果
 */
public class ViolationDetailAdapter extends BaseAdapter {

	private List<ServiceItem3> items;
	private LayoutInflater inflater;

	public ViolationDetailAdapter(Context mContext,List<ServiceItem3> mItems) {
		// A null list becomes an empty one, so getCount returns 0.
		if(mItems==null){
			items=new ArrayList<ServiceItem3>();
		}else{
			items=mItems;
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
		ViolationDetailHolder mViolationHolder;
		if(convertView==null){
			mViolationHolder=new ViolationDetailHolder();
			convertView=inflater.inflate(R.layout.item_weiche_violate_result, null);
			mViolationHolder.punishView=(TextView)convertView.findViewById(R.id.tv_violate_punish);
			mViolationHolder.ruleView=(TextView)convertView.findViewById(R.id.tv_violate_rule);
			mViolationHolder.timeView=(TextView)convertView.findViewById(R.id.tv_violate_time);
			mViolationHolder.addressView=(TextView)convertView.findViewById(R.id.tv_violate_address);
			mViolationHolder.handledView=(TextView)convertView.findViewById(R.id.tv_violate_ishandled);
			convertView.setTag(mViolationHolder);
		}else{
			mViolationHolder=(ViolationDetailHolder)convertView.getTag();
		}
		final ServiceItem3 mServiceItem3=items.get(position);
		String pun="";
		String sco="";
		// A value of -1 marks a missing price or quantity, and that part is left out. Quantity 3
		// with price 200 gives 内容：扣3分,罚款200元; quantity -1 with price 200 gives 内容：罚款200元; both -1
		// gives just 内容：.
		if(mServiceItem3.getPrice()!=-1){
			pun="罚款"+mServiceItem3.getPrice()+"元";
		}
		if(mServiceItem3.getQuantity()!=-1){
			sco="扣"+mServiceItem3.getQuantity()+"分,";
		}
		mViolationHolder.punishView.setText("内容："+sco+pun);
		// Reason comes from getDescription(), time from getStatus() and place from getUnit(), each
		// after its fixed label.
		mViolationHolder.ruleView.setText("原因："+mServiceItem3.getDescription());
		mViolationHolder.timeView.setText("时间："+mServiceItem3.getStatus());
		mViolationHolder.addressView.setText("地点："+mServiceItem3.getUnit());
		return convertView;
	}
	
	private class ViolationDetailHolder{
		TextView punishView;
		TextView ruleView;
		TextView timeView;
		TextView addressView;
		TextView handledView;
	}
}
