/*
 * List adapter in which each row shows one CartGroup: its total price, a nested ListView backed by
 * a new CartAdapter, a select-all box and a checkout button. Row controls change no data
 * themselves. Instead they post messages on the shared handler carrying the group, 125 for
 * select-all and 126 for checkout, and the owner of that handler acts on them. Edit mode is passed
 * to every child adapter and hides the checkout button and select-all controls. syncSelectedGoods
 * copies a group's selected items into orderDetail or virtualServiceDetail, depending on the
 * group's type.
 */
package com.jd.vehicelmanager.carttemp;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.CarInfo;
import com.jd.vehicelmanager.bean.CarOrder;
import com.jd.vehicelmanager.bean.OrderDetail;
import com.jd.vehicelmanager.bean.VirtualServiceDetail;
import com.jd.vehicelmanager.util.ListViewUtils;

import java.util.ArrayList;
import java.util.List;

public class CartGroupAdapter2 extends BaseAdapter {

	private List<CartGroup> groups;
	/**
	 * Replaced with a new CartAdapter on every getView call, so it refers only to the adapter of
	 * the row bound most recently.
	 */
	private CartAdapter childAdapter;
	private boolean editMode;
	/**
	 * Shared across calls and reassigned for each row being bound; it keeps no per-row state
	 * between calls.
	 */
	GroupViewHolder holder = null;

	CartOrder selectedSubgroup = null;

	CartItem selectedItem = null;
	private ShoppingCartActivity activity;
	int selectedCount;
	Handler handler;
	private DisplayImageOptions imageLoader;

	private ImageLoader displayOptions;
	private OrderDetail orderDetail = new OrderDetail();
	private VirtualServiceDetail virtualServiceDetail = new VirtualServiceDetail();

	public CartGroupAdapter2(ShoppingCartActivity shoppingCartActivity,
			List<CartGroup> groups, Handler handler, boolean editMode,
			DisplayImageOptions imageLoader, ImageLoader displayOptions) {
		this.activity = shoppingCartActivity;
		this.groups = groups;
		this.imageLoader = imageLoader;
		this.displayOptions = displayOptions;
		this.handler = handler;
		this.editMode = editMode;
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * notifyDataSetChanged makes each visible row run getView again, which rebuilds its child
	 * adapter with the new mode.
	 */
	public void setEditMode(boolean mode) {
		editMode = mode;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		// 整个服务订单列表持有者
		final CartGroup group = groups.get(position);
		// 构造列表
		if (view == null) {
			// The holder is stored in the tag so recycled rows skip the findViewById lookups.
			view = LayoutInflater.from(activity).inflate(
					R.layout.item_groupitem, null);
			holder = new GroupViewHolder(view);
			view.setTag(holder);

		} else {
			holder = (GroupViewHolder) view.getTag();
		}
		// 配置各产品价格总和
		holder.totalPrice.setText("￥" + group.getPrice());
		// 配置各车辆服务列表
		childAdapter = new CartAdapter(activity, group.getItems(), handler,
				imageLoader, this.displayOptions);
		childAdapter.setEditMode(editMode);
		holder.itemList.setAdapter(childAdapter);

		// Set on every bind so a recycled row posts its current group, not the one it showed
		// before.
		holder.checkoutButton.setOnClickListener(new GroupDeleteClickListener(
				this, group));
		// Select-all appears only for groups whose type is not 1 while not editing; the box is
		// ticked when the group's selected flag is 1.
		if (group.getType() != 1 && !editMode) {
			holder.selectAllBox.setVisibility(View.VISIBLE);
			holder.allButton.setVisibility(View.VISIBLE);
			holder.selectAllBox.setChecked(group.getSelected() == 1);
			holder.selectAllBox
					.setOnClickListener(new GroupSelectClickListener(group));
		} else {
			holder.selectAllBox.setVisibility(View.GONE);
			holder.allButton.setVisibility(View.GONE);
		}

		// 根据内容设置列表高度
		ListViewUtils.fitListViewHeight(holder.itemList);

		// Edit mode hides the button even though its listener was attached above.
		if (editMode) {
			holder.checkoutButton.setVisibility(View.GONE);
		} else {
			holder.checkoutButton.setVisibility(View.VISIBLE);
		}

		return view;
	}

	private void resetState() {
	}

	class GroupViewHolder {
		ListView itemList;
		TextView checkoutButton;
		TextView allButton;
		CheckBox selectAllBox;
		TextView totalPrice;

		public GroupViewHolder(View view) {
			itemList = (ListView) view.findViewById(R.id.lsit_cartInfo);
			checkoutButton = (TextView) view.findViewById(R.id.jiesuan);
			allButton = (TextView) view.findViewById(R.id.all);
			selectAllBox = (CheckBox) view.findViewById(R.id.cart_selectall_cb);
			totalPrice = (TextView) view.findViewById(R.id.total_price);
		}
	}

	/**
	 * Sends message 125 with the group only; the box's checked state is not sent.
	 */
	class GroupSelectClickListener implements View.OnClickListener {
		private CartGroup group;

		public GroupSelectClickListener(CartGroup group) {
			this.group = group;
		}

		@Override
		public void onClick(View v) {
			Message msg = handler.obtainMessage();
			msg.obj = group;
			msg.what = 125;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Walks every CartOrder in the group and keeps only items whose selected flag is 1. Type 0
	 * produces CarOrder lines and any other type produces CarInfo entries. Price and quantity are
	 * turned into strings, e.g. price 12.5 and quantity 2 become "12.5" and "2". The result
	 * replaces the previous list, so an empty selection stores an empty list.
	 */
	private void syncSelectedGoods(CartGroup group) {
		if (group.getType() == 0) {
			List<CarOrder> lines = new ArrayList<CarOrder>();
			CarOrder o;
			for (int j = 0; j < group.getItems().size(); j++) {
				CartOrder order = group.getItems().get(j);
				for (CartItem item : order.getItems()) {
					if (item.getSelected() != 1) {
						continue;
					}
					o = new CarOrder();
					// Sku id, product name and image path go into the CarOrder fields time, id and
					// name.
					o.setTime(item.getSkuId());
					o.setId(item.getProductName());
					o.setPrice(new StringBuilder(String.valueOf(item.getPrice()))
							.toString());
					o.setName(item.getImagePath());
					o.setNum(new StringBuilder(String.valueOf(item
							.getQuantity())).toString());
					lines.add(o);
				}
			}
			orderDetail.setLines(lines);
		} else {
			List<CarInfo> infos = new ArrayList<CarInfo>();
			CarInfo info;
			for (int j = 0; j < group.getItems().size(); j++) {
				CartOrder order = group.getItems().get(j);
				for (CartItem item : order.getItems()) {
					if (item.getSelected() != 1) {
						continue;
					}
					// Same values mapped onto CarInfo: name, createdAt, marketPrice, brand and
					// engine.
					info = new CarInfo();
					info.setName(item.getProductName());
					info.setCreatedAt(item.getSkuId());
					info.setMarketPrice(new StringBuilder(String.valueOf(item
							.getPrice())).toString());
					info.setBrand(item.getImagePath());
					info.setEngine(new StringBuilder(String.valueOf(item
							.getQuantity())).toString());
					infos.add(info);
				}
			}
			virtualServiceDetail.setServiceList(infos);
		}
	}

}
