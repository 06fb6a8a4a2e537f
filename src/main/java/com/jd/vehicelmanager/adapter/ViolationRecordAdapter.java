/*
 * Shows violation records, with time, handled state, title, place, score and fine per row. Rows
 * reuse views through a tagged holder.
 */
package com.jd.vehicelmanager.adapter;

import android.content.Context;
import android.text.TextUtils;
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
 * 违章记录
 */
public class ViolationRecordAdapter extends BaseAdapter {
	private List<ServiceItem3> items;
	private LayoutInflater inflater;

	public ViolationRecordAdapter(Context mContext,List<ServiceItem3> mItems) {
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
		ViolationHolder mViolationHolder;
		if(convertView==null){
			mViolationHolder=new ViolationHolder();
			convertView=inflater.inflate(R.layout.item_violate_result, null);
			mViolationHolder.timeView=(TextView)convertView.findViewById(R.id.tv_violate_time);
			mViolationHolder.stateView=(TextView)convertView.findViewById(R.id.tv_violate_state);
			mViolationHolder.titleView=(TextView)convertView.findViewById(R.id.tv_violate_title);
			mViolationHolder.locationView=(TextView)convertView.findViewById(R.id.tv_violate_location);
			mViolationHolder.moneyView=(TextView)convertView.findViewById(R.id.tv_violate_money);
			mViolationHolder.scoreView=(TextView)convertView.findViewById(R.id.tv_violate_score);
			convertView.setTag(mViolationHolder);
		}else{
			mViolationHolder=(ViolationHolder)convertView.getTag();
		}
		final ServiceItem3 mServiceItem3=items.get(position);
		// getStatus() fills the time line.
		mViolationHolder.timeView.setText(mServiceItem3.getStatus());
		// Subtitle "1" shows the handled text and "0" the unhandled text. Anything else, including
		// null or empty, sets empty text, which also clears leftover text on a recycled row.
		if(!TextUtils.isEmpty(mServiceItem3.getSubtitle())&&"1".equals(mServiceItem3.getSubtitle())){
			mViolationHolder.stateView.setText("已处理");
		}else if(!TextUtils.isEmpty(mServiceItem3.getSubtitle())&&"0".equals(mServiceItem3.getSubtitle())){
			mViolationHolder.stateView.setText("未处理");
		}else{
			mViolationHolder.stateView.setText("");
		}
		mViolationHolder.titleView.setText(mServiceItem3.getDescription());
		mViolationHolder.locationView.setText("地点:"+mServiceItem3.getUnit());
		// Score and fine show the raw numbers with no -1 check, so a stored -1 is shown as -1.
		mViolationHolder.scoreView.setText(new StringBuilder().append(mServiceItem3.getQuantity())
				.toString());
		mViolationHolder.moneyView.setText(new StringBuilder().append(mServiceItem3.getPrice())
				.toString());
		return convertView;
	}
	
	private class ViolationHolder{
		TextView timeView;
		TextView stateView;
		TextView titleView;
		TextView locationView;
		TextView scoreView;
		TextView moneyView;
	}
}
