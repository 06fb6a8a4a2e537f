/*
 * Lists wash cards, showing a dealer line, a price and a card name per row. Views are reused
 * through a tagged holder.
 */
package com.jd.vehicelmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.CarInfo;
import com.jd.vehicelmanager.util.Logger;

import java.util.List;

/**
 * 洗车卡列表适配器
 */
public class WashCardAdapter extends BaseAdapter{
	private Context context;
	private List<CarInfo> items;
	
	/**
	 * The list is kept by reference and must be non-null, since getCount calls size on it.
	 */
	public WashCardAdapter(Context context,List<CarInfo> items){
		this.context=context;
		this.items=items;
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
		// Reads the item through getItem and casts it back to CarInfo, which holds because getItem
		// returns list elements.
		CarInfo carInfo=	(CarInfo)getItem(position);
		WashCardHolder mHolder;
		if (convertView==null) {
			// Logs on every inflate and on every reuse, so this runs once per row bind.
			Logger.info("info", "====null====");
			mHolder=new WashCardHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_washcard, null);
			mHolder.dealerNameView=(TextView)convertView.findViewById(R.id.tv_dealername);
			mHolder.priceView=(TextView)convertView.findViewById(R.id.tv_card_price);
			mHolder.cardNameView=(TextView)convertView.findViewById(R.id.tv_card_name);
			convertView.setTag(mHolder);
		}else {
			Logger.info("info", "====not null====");
			mHolder=(WashCardHolder)convertView.getTag();
		}
		// The dealer line shows getDescription(). The price shows "￥" before getFuel(), e.g. 30
		// gives "￥30".
		mHolder.dealerNameView.setText(carInfo.getDescription());
		mHolder.priceView.setText("￥"+carInfo.getFuel());
		mHolder.cardNameView.setText(carInfo.getName());
		return convertView;
	}
	
	private class WashCardHolder{
		TextView dealerNameView;
		TextView priceView;
		TextView cardNameView;
	}
}
