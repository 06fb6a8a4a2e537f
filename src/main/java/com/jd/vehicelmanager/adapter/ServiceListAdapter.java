/*
 * Binds service items to rows with an icon, name, price, struck-through market price, divider and
 * three tags. Each row is inflated once and then reused through a holder in the view tag. Each
 * bind resets the tags, the divider and the icon, so a recycled row keeps nothing from its earlier
 * item. Icons load asynchronously, and ServiceIconLoadListener compares the icon's tag with the
 * item's brand so that only the current item's image is set.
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
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.CarInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows CarInfo entries as service rows. The note drives the stock tag, the brand is the image
 * URI, getFuel is the price and getMarketPrice the market price.
 */
public class ServiceListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<CarInfo> items;
	private DisplayImageOptions options;
	private ImageLoader loader;

	public ServiceListAdapter(Context context, List<CarInfo> categories,
			DisplayImageOptions options, ImageLoader loader) {
	
		// A null list becomes an empty one, so getCount returns 0 and getView is never asked for a
		// row.
		if (categories == null) {
			this.items = new ArrayList<CarInfo>();
		} else {
			this.items = categories;
		}

		this.options = options;
		this.loader = loader;

		inflater = LayoutInflater.from(context);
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

	/**
	 * The holder is package-visible so ServiceIconLoadListener can hold it and reach its icon; the
	 * enclosing adapter can still call the private constructor.
	 */
	class ServiceViewHolder {
		ImageView icon;
		TextView name;
		TextView price;
		TextView marketPrice;
		TextView outOfStockTag;// 无货标签
		TextView maintainTag;
		TextView goStoreTag;
		View divider;// 项目间的分隔线

		private ServiceViewHolder() {
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ServiceViewHolder holder;
		if (convertView == null) {
			holder = new ServiceViewHolder();
			convertView = inflater.inflate(R.layout.item_subservice, null);

			holder.icon = (ImageView) convertView
					.findViewById(R.id.iv_service_icon);
			holder.name = (TextView) convertView
					.findViewById(R.id.tv_service_name);
			// The size of 15 is set once, at inflation, and is in sp, the unit that
			// setTextSize(float) uses.
			holder.name.setTextSize(15);
			holder.price = (TextView) convertView
					.findViewById(R.id.tv_service_price);
			holder.outOfStockTag = (TextView) convertView
					.findViewById(R.id.iv_cannotbuy_tag);
			holder.maintainTag = (TextView) convertView
					.findViewById(R.id.iv_maintain_tag);
			holder.goStoreTag = (TextView) convertView
					.findViewById(R.id.iv_gostore_tag);

			holder.divider = convertView
					.findViewById(R.id.view_subservice_devide_line);

			holder.marketPrice = (TextView) convertView
					.findViewById(R.id.tv_service_market_price);
			holder.marketPrice.getPaint().setFlags(holder.marketPrice.getPaint().getFlags()
					| Paint.STRIKE_THRU_TEXT_FLAG);

			convertView.setTag(holder);
		} else {
			holder = (ServiceViewHolder) convertView.getTag();
		}

		final CarInfo data = items.get(position);

		// Only the exact out-of-stock note shows outOfStockTag. maintainTag and goStoreTag are
		// hidden in both branches.
		if (!TextUtils.isEmpty(data.getNote())
				&& "无货".equals(data.getNote())) {
			holder.outOfStockTag.setVisibility(View.VISIBLE);
			holder.maintainTag.setVisibility(View.GONE);
			holder.goStoreTag.setVisibility(View.GONE);
		} else {
			holder.outOfStockTag.setVisibility(View.GONE);
			holder.maintainTag.setVisibility(View.GONE);
			holder.goStoreTag.setVisibility(View.GONE);
		}

		// With 4 items, positions 0 to 2 show the divider, and position 3 hides it but keeps its
		// space.
		if (position == items.size() - 1) {
			holder.divider.setVisibility(View.INVISIBLE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}

		if (data.getBrand() != null) {
			// The tag is set before displayImage, so the listener's check sees the brand of the
			// item this row now shows.
			holder.icon.setTag(data.getBrand());
			loader.displayImage(data.getBrand(),
					holder.icon, options,
					new ServiceIconLoadListener(this, data, holder));

		} else {
			// With a null tag, a load still running for an earlier item fails the listener's brand
			// check, and the old picture is cleared from the view.
			holder.icon.setTag(null);
			holder.icon.setImageDrawable(null);
		}

		holder.name.setText(data.getName());
		// A price of "99" shows as "¥99".
		holder.price.setText("¥" + data.getFuel());
		holder.marketPrice.setText("市场价：¥" + data.getMarketPrice());

		return convertView;
	}

}
