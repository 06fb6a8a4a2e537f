/*
 * Binds the goods of one order to rows that show an image, a formatted title, a price and a
 * quantity. Each row is inflated once and reused through a holder kept in the view tag, and every
 * bind rewrites all four views.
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
import com.jd.vehicelmanager.bean.CarOrder;
import com.jd.vehicelmanager.cview.TextFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows for goods inside an order. name is the image path, id the title, price the price and num
 * the quantity.
 */
public class GoodsInOrderAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<CarOrder> goods;
	private DisplayImageOptions options;
	private ImageLoader loader;

	public GoodsInOrderAdapter(Context context, List<CarOrder> goods, DisplayImageOptions options, ImageLoader loader) {

		this.context = context;
		// A null list becomes an empty list, so getCount needs no null check.
		if (goods == null) {
			this.goods = new ArrayList<CarOrder>();
		} else {
			this.goods = goods;
		}

		this.options = options;
		this.loader = loader;

		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

		return goods.size();
	}

	@Override
	public Object getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class OrderGoodsViewHolder {
		ImageView icon;
		TextView name;
		TextView price;
		TextView quantity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderGoodsViewHolder holder;
		if (convertView == null) {
			holder = new OrderGoodsViewHolder();
			convertView = inflater.inflate(R.layout.item_goods_in_order, null);

			holder.icon = (ImageView) convertView.findViewById(R.id.iv_good_icon);
			holder.name = (TextView) convertView.findViewById(R.id.tv_good_name);
			holder.price = (TextView) convertView.findViewById(R.id.tv_good_price);
			holder.quantity = (TextView) convertView.findViewById(R.id.tv_good_num);

			convertView.setTag(holder);
		} else {
			holder = (OrderGoodsViewHolder) convertView.getTag();
		}

		final CarOrder data = goods.get(position);
		String icon = data.getName();
		if (!icon.startsWith("http://") && !icon.startsWith("https://")) {
			icon = "http://images.example/car/" + icon;
		}
		loader.displayImage(icon, holder.icon, options);
		// The id field is the title, passed through TextFormatter.format in the same way
		// GoodsAdapter does.
		holder.name.setText(TextFormatter.format(data.getId()));
		holder.price.setText("¥" + data.getPrice());
		// The quantity shown is the num field, e.g. "数量：2".
		holder.quantity.setText("数量：" + data.getNum());

		return convertView;
	}

}
