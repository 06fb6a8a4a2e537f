/*
 * Lists cart groups, and each row shows two labels above a nested ListView of that group's items.
 * getView reuses rows through a view holder, builds a new CartAdapter for the group's items on
 * every bind, and then resizes the nested list. Every child adapter receives the same Handler,
 * image options and loader that were given to this adapter.
 */
package com.jd.vehicelmanager.carttemp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.KeyValue2;
import com.jd.vehicelmanager.cview.DistributionTimePicker;
import com.jd.vehicelmanager.util.ListViewUtils;

import java.util.List;

/**
 * 购物车适配器
 */
  public class CartGroupAdapter extends BaseAdapter {

	private Context context;
	private List<CartGroup> groups;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private CartAdapter childAdapter;
	private Handler handler;

	/**
	 * Refers to the row bound last in getView; each call overwrites it, so it describes only the
	 * most recent row.
	 */
	CartGroupViewHolder holder = null;
	CartOrder detailHolder = null;
	CartItem selectedItem = null;
	int selectedPosition;

	private PopupWindow popupWindow;

	/**
	 * context must be a ShoppingCartActivity, because getView casts it when it builds each child
	 * adapter; any other Context throws ClassCastException there.
	 */
	public CartGroupAdapter(Context context, List<CartGroup> groups,
						   Handler handler, DisplayImageOptions options,
                            ImageLoader imageLoader) {
		super();
		this.context = context;
		this.groups = groups;
		this.options = options;
		this.imageLoader = imageLoader;
		this.handler = handler;
	}


	@Override
	public int getCount() {
		// groups is kept by reference, so the count follows any changes made to the caller's list.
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CartGroup group = groups.get(position);
		// Rows are inflated without a parent and reused through the view tag, so the findViewById
		// lookups run once per row view.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_distribution_groupitem, null);
			holder = new CartGroupViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CartGroupViewHolder) convertView.getTag();
		}
		holder.typeView.setText(group.getPrice() + "");// 配送方式
		holder.timeView.setText(group.getPrice() + "");// 送货时间

		// A new child adapter on each bind keeps a recycled row showing the current group's items;
		// childAdapter holds only the latest one.
		childAdapter = new CartAdapter((ShoppingCartActivity) context,
				group.getItems(), handler, options,imageLoader);

		holder.listView.setAdapter(childAdapter);
		holder.timeView.setOnClickListener(new GroupClickListener(this));// 时间选择监听器

		// Runs after setAdapter so the sizing works on the new group's items.
		ListViewUtils.fitListViewHeight(holder.listView);

		return convertView;
	}

	class CartGroupViewHolder {
		ListView listView;
		TextView typeView;// 配送方式
		TextView timeView;// 送货时间

		public CartGroupViewHolder(View view) {
			listView = (ListView) view.findViewById(R.id.lsit_cartInfo);
			typeView = (TextView) view.findViewById(R.id.distribution_type);
			timeView = (TextView) view.findViewById(R.id.time);

		}
	}

	private void showPopup(List<KeyValue2> keyValues, TextView timeButton) {
		DistributionTimePicker view = new DistributionTimePicker(context, keyValues, handler, timeButton);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		
		// Shows a full-width picker at the bottom; the background drawable is set together with
		// outside-touchable so that a touch outside can close the popup, and the picker gets the
		// popup through setwin.
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#b0000000"));
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.AnimBottom);
		view.setwin(popupWindow);

		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}
}
