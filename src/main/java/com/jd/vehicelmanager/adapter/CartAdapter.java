/*
 * Shows shopping-cart entries as rows of name and price, reusing rows through a view holder kept
 * in each row's tag. Each bound row gets a new CartDeleteClickListener for its entry. That
 * listener reads this adapter's package-visible carts, popup and totalView fields and removes the
 * entry from the same list. It then updates the shared total in StoreIntroActivity, refreshes the
 * list and dismisses the popup once the list is empty.
 */
package com.jd.vehicelmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.CarInfo;

import java.util.ArrayList;
import java.util.List;

public class CartAdapter extends BaseAdapter {

	Context context;
	List<CarInfo> carts;
	
	PopupWindow popup;
	private LayoutInflater inflater; 
	
	TextView totalView;

	public CartAdapter(Context activity, List<CarInfo> carts, PopupWindow popup, TextView totalView) {
		this.context = activity;
		// A null list becomes an empty one, so getCount returns 0. Any other list is kept by
		// reference, so the delete listener's removals also change the caller's list.
		if (carts == null) {
			this.carts = new ArrayList<CarInfo>();
		} else {
			this.carts = carts;
		}
		this.popup = popup;
		this.totalView = totalView;
		
		this.inflater = LayoutInflater.from(activity);
	}

	/**
	 * Unlike the constructor, this stores null as is, and getCount would then throw.
	 */
	public void setCarts(List<CarInfo> carts) {
		this.carts = carts;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.carts.size();
	}

	@Override
	public Object getItem(int position) {
		return this.carts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CartViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new CartViewHolder();
			convertView = inflater.inflate(R.layout.item_shopping_cart, null);
			viewHolder.deleteView = (ImageView) convertView.findViewById(R.id.iv_delete_shopping_item);
			viewHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_service_item_icon);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_shopping_item_name);
			viewHolder.priceView = (TextView) convertView.findViewById(R.id.tv_shopping_item_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CartViewHolder) convertView.getTag();
		}

		final CarInfo cartItem = this.carts.get(position);
		viewHolder.nameView.setText(cartItem.getName());
		viewHolder.priceView.setText("\uffe5" + cartItem.getFuel());
		// The listener is replaced on each bind because a recycled row may still carry the
		// listener of the entry it showed before.
		viewHolder.deleteView.setOnClickListener(new CartDeleteClickListener(this, cartItem));

		return convertView;
	}

	private class CartViewHolder {

		ImageView deleteView;
		ImageView iconView;
		TextView nameView;
		TextView priceView;
	}
}
