/*
 * Lists wallet entries, each showing name, count and an icon chosen by its code. Views are reused
 * through a tagged holder, and icons come from the context's resources.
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
import com.jd.vehicelmanager.bean.CityRegion;

import java.util.ArrayList;
import java.util.List;

public class WalletAdapter extends BaseAdapter {
	
	private List<CityRegion> items;
	private LayoutInflater inflater;
	/**
	 * Kept to load the icon drawables through getResources() in getView.
	 */
	private Context context;

	public WalletAdapter(Context mContext, List<CityRegion> list) {
		// A null list becomes an empty one, so getCount returns 0.
		if(list==null){
			items=new ArrayList<CityRegion>();
		}else{
			items=list;
		}
		inflater=LayoutInflater.from(mContext);
		context=mContext;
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
		WalletHolder mWalletHolder;
		// On first inflation, the icon, name and count views are looked up once and stored in the
		// tag.
		if(convertView==null){
			mWalletHolder=new WalletHolder();
			convertView=inflater.inflate(R.layout.item_mywallet, null);
			mWalletHolder.iconView=(ImageView)convertView.findViewById(R.id.iv_wallet_icon);
			mWalletHolder.nameView=(TextView)convertView.findViewById(R.id.tv_type_name);
			mWalletHolder.countView=(TextView)convertView.findViewById(R.id.tv_type_count);
			convertView.setTag(mWalletHolder);
		}else{
			mWalletHolder=(WalletHolder)convertView.getTag();
		}
		final CityRegion mCityRegion=items.get(position);
		mWalletHolder.nameView.setText(mCityRegion.getName());
		// The count line shows getId() as text; for example, an id of 5 shows "5".
		mWalletHolder.countView.setText(new StringBuilder().append(mCityRegion.getId()).toString());
		// getCode() must not be null, since equals is called on it. Only "coupon" and "jdBean"
		// pick an icon; any other code clears the drawable the view already holds.
		String mCode=mCityRegion.getCode();
		if(mCode.equals("coupon")){
			mWalletHolder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.my_jd_coupon));
		}else if(mCode.equals("jdBean")){
			mWalletHolder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.my_jd_bean));
		}else{
			mWalletHolder.iconView.setImageDrawable(null);
		}
		return convertView;
	}

	
	private class WalletHolder{
		ImageView iconView;
		TextView  nameView;
		TextView  countView;
	}
}
