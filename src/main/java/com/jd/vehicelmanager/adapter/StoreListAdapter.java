/*
 * Lists ShopItem stores in item_seller rows, reusing each row's views through a StoreViewHolder
 * kept in its tag. getView loads the first image URL using the ImageLoader and DisplayImageOptions
 * given to the constructor, and shows a badge over the logo for flagged stores. It also sets the
 * name, address, praise rating and driving distance. The last row hides its divider, and a store
 * with a negative getDrivingDisMiles hides its distance text.
 */
package com.jd.vehicelmanager.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.ShopItem;
import com.jd.vehicelmanager.cview.LabelView;
import com.jd.vehicelmanager.cview.TextFormatter;

import java.util.ArrayList;
import java.util.List;

public class StoreListAdapter extends BaseAdapter {

	private List<ShopItem> stores;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private Context context;

	public StoreListAdapter(Context context, List<ShopItem> stores,
			DisplayImageOptions displayOptions, ImageLoader imageLoader) {
		this.context = context;
		// A null store list becomes an empty one, so getCount returns 0; any other list is kept by
		// reference.
		if (stores == null) {
			this.stores = new ArrayList<ShopItem>();
		} else {
			this.stores = stores;
		}
		this.displayOptions = displayOptions;
		this.imageLoader = imageLoader;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return this.stores.size();
	}

	@Override
	public Object getItem(int position) {
		return this.stores.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StoreViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new StoreViewHolder();
			convertView = inflater.inflate(R.layout.item_seller, null);
			// The badge is created in code once per inflated row rather than found in the layout,
			// and it is then reused with the row. Its text and red background are set only here.
			viewHolder.labelView = new LabelView(context);
			viewHolder.labelView.setText("精品店");
			viewHolder.labelView.setBackgroundColor(Color.RED);
			viewHolder.logoView = (ImageView) convertView.findViewById(R.id.iv_store_icon);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_store_name);
			viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratbar_changetyre);
			viewHolder.dividerView = convertView.findViewById(R.id.view_storelist_devide_line);
			viewHolder.distanceView = (TextView) convertView.findViewById(R.id.iv_distance);
			viewHolder.addressView = (TextView) convertView.findViewById(R.id.address);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (StoreViewHolder) convertView.getTag();
		}
		
		final ShopItem store = this.stores.get(position);
		
		// Only the last position hides the divider; with five stores, that is position 4. Both
		// branches run because recycled rows keep their previous visibility.
		if( position == this.stores.size() - 1){
			viewHolder.dividerView.setVisibility(View.GONE);
		}else{
			viewHolder.dividerView.setVisibility(View.VISIBLE);
		}

		String url = store.getImages();
		
		// 多张图片以分号分隔，只取第一张
		if( url != null && url.contains(";")){
			url = url.substring(0, url.indexOf(";"));
		}

		imageLoader.displayImage(url,
				viewHolder.logoView, displayOptions);

		// Only stores whose getFlag2 equals 1 reach this call.
		if (store.getFlag2() == 1) {
			viewHolder.labelView.setVisibility(View.VISIBLE);
			viewHolder.labelView.setTargetView(viewHolder.logoView,
					8, LabelView.LabelPosition.LEFT_TOP);
		} else {
			// Setting GONE for the other stores matters because the row may be recycled from a
			// flagged store whose badge was visible.
			viewHolder.labelView.setVisibility(View.GONE);
		}
		
		String name = store.getName();
		viewHolder.nameView.setText(TextFormatter.format(name));
		viewHolder.addressView.setText(store.getAddress());
		viewHolder.ratingBar.setRating(store.getPraise());
		// INVISIBLE keeps the distance text's space in the layout, and a null distance string is
		// shown as empty text.
		if( store.getDrivingDisMiles() < 0){
			viewHolder.distanceView.setVisibility(View.INVISIBLE);
		}else{
			viewHolder.distanceView.setVisibility(View.VISIBLE);
			viewHolder.distanceView.setText(store.getDrivingDis() == null ? "" : store.getDrivingDis());
		}

		return convertView;
	}

	private class StoreViewHolder {
		LabelView labelView;
		ImageView logoView;
		TextView nameView;
		TextView addressView;
		TextView distanceView;
		RatingBar ratingBar;
		RelativeLayout containerLayout;
		View dividerView;
	}
}
