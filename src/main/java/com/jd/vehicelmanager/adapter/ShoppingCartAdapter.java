/*
 * Adapts a CheckoutSession to shopping-cart rows. Each row gets a selection icon, a name, a price,
 * a product image and minus and plus controls. getView reuses a CartViewHolder kept as the row
 * tag, then binds either a CarOrder or a CarInfo. It attaches image callbacks and count click
 * listeners built around that holder and item, so those objects later change the same views and
 * the same item that the row was bound to.
 */
package com.jd.vehicelmanager.adapter;

import android.content.Context;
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
import com.jd.vehicelmanager.bean.CarOrder;
import com.jd.vehicelmanager.bean.CheckoutSession;

/**
 * Shows one of two lists from the session. When isReal() is true, rows are CarOrder items from
 * getOrder(); otherwise they are CarInfo items from getVirtualServiceDetail(). getCount, getItem
 * and getView must choose the same branch, or positions fall out of range.
 */
public class ShoppingCartAdapter extends BaseAdapter {
	private CheckoutSession cart;
	private LayoutInflater inflater;
	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	
	public ShoppingCartAdapter(Context context, CheckoutSession cart, DisplayImageOptions displayOptions, ImageLoader imageLoader) {
		this.context = context;
		// A null session is replaced by a new CheckoutSession, so the methods below never
		// dereference a null cart.
		if (cart == null) this.cart = new CheckoutSession();
		else this.cart = cart;
		this.displayOptions = displayOptions;
		this.imageLoader = imageLoader;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		if (cart.isReal()) {
			return cart.getOrder().getCarOrders().size();
		} else {
			return cart.getVirtualServiceDetail().getServices().size();
		}
	}

	@Override
	public Object getItem(int position) {
		if (cart.isReal()) {
			return cart.getOrder().getCarOrders().get(position);
		} else {
			return cart.getVirtualServiceDetail().getServices().get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CartViewHolder holder;
		// Views are looked up once per inflated row. Recycled rows take them from the tag set
		// below.
		if (convertView == null) {
			holder = new CartViewHolder();
			convertView = inflater.inflate(R.layout.item_shoppingcart, null);
			holder.selectIcon = (ImageView) convertView
					.findViewById(R.id.iv_sele_shopping_item);
			holder.productImage = (ImageView) convertView
					.findViewById(R.id.iv_service_item_icon);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.tv_shopping_item_name);
			holder.priceText = (TextView) convertView
					.findViewById(R.id.tv_shopping_item_price);
			
			holder.minusButton = (TextView) convertView
					.findViewById(R.id.btn_minus);
			holder.addButton = (TextView) convertView
					.findViewById(R.id.btn_add);
			holder.countText = (TextView) convertView
					.findViewById(R.id.tv_good_count);
			convertView.setTag(holder);
		} else {
			holder = (CartViewHolder) convertView.getTag();
		}
		// This branch must match the one in getCount and getItem. If isReal() changes without
		// notifying the list, position may exceed the other list's size.
		if (cart.isReal()) {
			CarOrder item = (CarOrder) cart.getOrder().getCarOrders().get(position);
			// CarOrder rows show getId as the name and getPrice after the currency sign. The
			// public field visible picks the selected or unselected background.
			holder.nameText.setText(item.getId());
			holder.priceText.setText("￥"+item.getPrice());
			if (item.visible) {
				holder.selectIcon.setBackgroundResource(R.drawable.shopping_item_sele);
			} else {
				holder.selectIcon
						.setBackgroundResource(R.drawable.shopping_item_unsele);
			}
			// A null getName() skips the image request. The non-null name serves both as the image
			// URI and as the tag that CartItemImageListener compares.
			if (item.getName() != null) {
				holder.productImage.setTag(item.getName());
				imageLoader.loadImage(item.getName(),
						displayOptions, new CartItemImageListener(this,item,holder));
				
			}
		
			// New listeners replace the previous ones on every bind, so a recycled row's controls
			// act on the current item only.
			holder.minusButton.setOnClickListener(new CartMinusClickListener(this, holder, item));
			holder.addButton.setOnClickListener(new CartPlusClickListener(this, holder, item));
		}else{
			CarInfo carInfo = (CarInfo) cart.getVirtualServiceDetail().getServices().get(position);
			holder.nameText.setText(carInfo.getName());
			holder.priceText.setText("￥"+carInfo.getPrice());
			if (carInfo.visible) {
				holder.selectIcon.setBackgroundResource(R.drawable.shopping_item_sele);
			} else {
				holder.selectIcon
						.setBackgroundResource(R.drawable.shopping_item_unsele);
			}
			// getBrand() serves both as the tag and as the URI that loadImage fetches, and
			// CartBeanImageListener compares against it.
			holder.productImage.setTag(carInfo.getBrand());
			imageLoader.loadImage(carInfo.getBrand(),
					displayOptions, new CartBeanImageListener(this,carInfo,holder));
			// These listeners update the count through setEngine instead of setNum.
			holder.minusButton.setOnClickListener(new CartBeanMinusClickListener(this, holder, carInfo));
			holder.addButton.setOnClickListener(new CartBeanPlusClickListener(this, holder, carInfo));
		}
		return convertView;
	}
	/**
	 * The fields are left without private so that the listener classes in this package can read
	 * and change the row views.
	 */
	public class CartViewHolder {
		ImageView productImage;
		TextView nameText;
		public TextView countText;
		TextView priceText;
		public ImageView selectIcon;
		TextView minusButton;
		TextView addButton;
	}
}
