/*
 * Binds cart items to rows that show a checkbox, picture, price, quantity and name. Taps on the
 * plus and minus buttons become messages to the Handler supplied by the caller. Each accepted tap
 * changes the item's quantity in place and posts message 120 with the item, leaving the row's
 * refresh to whoever handles it. The static isEditMode flag is shared by all instances and hides
 * the name while it is true.
 */
package com.jd.vehicelmanager.carttemp;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jd.vehicelmanager.R;

import java.util.List;

public class CartItemAdapter extends BaseAdapter {

	private Context context;
	private List<CartItem> items;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private Handler cartHandler;
	/**
	 * Static, so setting it affects every instance; rows show the change only when getView runs
	 * again.
	 */
	public static boolean isEditMode = false;
	/**
	 * Overwritten on every getView, so it refers only to the row bound last.
	 */
	CartItemViewHolder holder;

	public CartItemAdapter(Context context, List<CartItem> items,
						   Handler cartHandler, DisplayImageOptions displayOptions,
						   ImageLoader imageLoader) {
		super();
		this.context = context;
		this.items = items;
		this.imageLoader = imageLoader;
		this.displayOptions = displayOptions;
		this.cartHandler = cartHandler;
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

	private Handler itemHandler = new CartItemHandler(this);
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final CartItem item = items.get(position);


		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_distribution, null);
			holder = new CartItemViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CartItemViewHolder) convertView.getTag();
		}

		// Visibility is set in both branches because a recycled row may keep the state of its
		// previous item.
		if (isEditMode) {
			holder.nameView.setVisibility(View.GONE);
		} else {
			holder.nameView.setVisibility(View.VISIBLE);
		}
		holder.numberView.setText(item.getQuantity() + "");
		holder.nameView.setText(item.getProductName());
		holder.priceView.setText(item.getPrice() + "");

		// The item's image path is appended to a fixed base address.
		imageLoader.displayImage("http://img30.images.example/car/"
				+ item.getImagePath(), holder.pictureView,
				displayOptions);

		// The box is checked only when selected equals 1; any other value leaves it unchecked.
		holder.checkBox.setChecked(item.getSelected() == 1);

		// A new listener on each bind captures this row's item, so a recycled row never changes
		// its previous item; both buttons share the class, and onClick tells them apart by id.
		holder.reduceButton.setOnClickListener(new QuantityClickListener(
				item));
		holder.addButton.setOnClickListener(new QuantityClickListener(
				item));

		return convertView;
	}

	class CartItemViewHolder {
		CheckBox checkBox;
		ImageView pictureView;
		TextView priceView;// 单价
		TextView numberView;// 数量
		TextView nameView;// 名称
		ImageButton reduceButton, addButton;

		CartItemViewHolder(View view) {

			checkBox = (CheckBox) view.findViewById(R.id.cart_product_cb);
			pictureView = (ImageView) view.findViewById(R.id.product_picture);
			priceView = (TextView) view.findViewById(R.id.price);
			numberView = (TextView) view.findViewById(R.id.product_et_num);
			nameView = (TextView) view.findViewById(R.id.product_name);
			reduceButton = (ImageButton) view.findViewById(R.id.product_num_reduce);
			addButton = (ImageButton) view.findViewById(R.id.product_num_add);
		}
	}

	class QuantityClickListener implements View.OnClickListener {

		private CartItem item;

		public QuantityClickListener(CartItem item) {
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			int quantity = Integer.valueOf(item.getQuantity());
			Message msg = new Message();
			msg.what = 120;
			// 增加
			if (v.getId() == R.id.product_num_add) {
				quantity = quantity + 1;
			} else {
				// Minus never goes below 1: from 1 the count would reach 0, so it returns without
				// changing the item or sending anything; from 3 it sets 2 and sends.
				if ((--quantity) < 1) {
					return;
				}
			}
			// The item is changed before the message is sent, so msg.obj already carries the new
			// quantity; the row text changes only when the list is drawn again.
			item.setQuantity(quantity);
			msg.obj = item;
			cartHandler.sendMessage(msg);
		}

	}

	class CartCheckListener implements View.OnClickListener {

		private CheckBox checkBox;

		public CartCheckListener(CheckBox checkBox) {
			this.checkBox = checkBox;
		}

		@Override
		public void onClick(View checkBox) {
		}
	}
}
