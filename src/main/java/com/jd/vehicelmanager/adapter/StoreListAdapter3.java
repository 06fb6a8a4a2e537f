/*
 * Lists store or goods items with a name, an icon and a mall price. getView reuses a view holder,
 * hides the level, rating and distance views, and shows either the address view or the price area
 * depending on whether the item has a price code. The icon URL is a fixed image-host prefix
 * followed by the item's icon value, and the supplied ImageLoader loads it with the supplied
 * display options. A null store list is replaced by an empty one.
 */
package com.jd.vehicelmanager.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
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
import com.jd.vehicelmanager.bean.CategoryGroup2;
import com.jd.vehicelmanager.bean.CategoryGroup2.SubCategory;

import java.util.ArrayList;
import java.util.List;

public class StoreListAdapter3 extends BaseAdapter {

	private List<SubCategory> stores;
    private LayoutInflater inflater;
    private Context context;
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;
	
	public StoreListAdapter3(Context context, List<CategoryGroup2.SubCategory> stores, 
			DisplayImageOptions displayOptions, ImageLoader imageLoader) {
		this.context = context;
		if (stores == null) {
			this.stores = new ArrayList<CategoryGroup2.SubCategory>();
		} else {
			this.stores = stores;
		}
		this.displayOptions = displayOptions;
		this.imageLoader = imageLoader;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return stores.size();
	}

	@Override
	public Object getItem(int position) {
		return stores.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    StoreViewHolder holder;
        if (convertView == null) {
            holder = new StoreViewHolder();
            convertView = inflater.inflate(R.layout.item_store, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_store_list_icon);
            holder.ratLevel = (TextView) convertView.findViewById(R.id.tv_rat_level);
            holder.name = (TextView) convertView.findViewById(R.id.tv_store_name);
            holder.receiveGood = (TextView) convertView.findViewById(R.id.tv_receive_good);
            holder.servicePrice = (TextView) convertView.findViewById(R.id.tv_store_service_price);
            holder.serviceType = (TextView) convertView.findViewById(R.id.tv_store_service_type);
            holder.divider = convertView.findViewById(R.id.view_storelist_devide_line);
            holder.serviceDistance = (TextView)convertView.findViewById(R.id.tv_store_service_distance);
            holder.marketPrice = (TextView) convertView.findViewById(R.id.tv_store_service_market_price);
            // The strike-through flag is set once, when the row is created, so it stays on for
            // every item later bound to this recycled row.
            holder.marketPrice.getPaint().setFlags(holder.marketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.address = (TextView)convertView.findViewById(R.id.tv_store_address);
            holder.priceArea = (RelativeLayout) convertView.findViewById(R.id.layout_price_area);
            holder.ratingBar = (RatingBar)convertView.findViewById(R.id.ratbar);
            convertView.setTag(holder);
        } else {
            holder = (StoreViewHolder) convertView.getTag();
        }
        final SubCategory store = stores.get(position);
        // These views are hidden on every bind, so no row of this list shows a level, a rating or
        // a distance.
        holder.ratLevel.setVisibility(View.GONE);
        holder.ratingBar.setVisibility(View.GONE);
        holder.name.setText(store.getItemName());
        holder.serviceDistance.setVisibility(View.GONE);
        holder.serviceType.setText("商城价:");
        holder.serviceType.setTextColor(context.getResources().getColor(R.color.app_common_text_color));
        // A null or empty price code shows the address view and hides the price area; any other
        // value does the reverse.
        if(TextUtils.isEmpty(store.getPriceCode())){
        	holder.address.setVisibility(View.VISIBLE);
        	holder.priceArea.setVisibility(View.GONE);
        }else{
        	holder.address.setVisibility(View.GONE);
        	holder.priceArea.setVisibility(View.VISIBLE);
        }
        holder.servicePrice.setText("¥" + store.getPriceCode());
        // The fixed prefix selects a 200x200 image size, and the item's icon value is appended
        // unchanged.
        imageLoader.displayImage("http://img.carcdn.example/car/s200x200_" + store.getIcon(), holder.icon, displayOptions);
        return convertView;
    }
	
	/**
	 * Caches the row's views once, at creation, so that rebinding a recycled row does not repeat
	 * the findViewById lookups.
	 */
	private class StoreViewHolder {
        TextView ratLevel;
        ImageView icon;
        TextView name;//商铺名称
        TextView serviceDistance;//服务距离
        TextView servicePrice;//用户支付的价格
        TextView serviceType;
        TextView marketPrice;//市场价
        View divider;
        RatingBar ratingBar;
        RelativeLayout priceArea;
        TextView address;
        TextView receiveGood;
    }
	
}
