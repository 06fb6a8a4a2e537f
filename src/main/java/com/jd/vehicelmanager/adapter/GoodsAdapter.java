/*
 * Binds goods to rows that show an icon from the image loader, a formatted title, a price, a
 * struck-through market price and an out-of-stock tag. Each row is inflated once and then reused
 * through a holder stored in the view's tag. Every bind sets each view again, so a recycled row
 * carries nothing over from the item it showed before.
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
import com.jd.vehicelmanager.bean.CarOrder;
import com.jd.vehicelmanager.cview.TextFormatter;
import com.jd.vehicelmanager.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows CarOrder entries as goods rows. name is the image URI, id the title, price the price,
 * phone the market price and extra the stock note.
 */
public class GoodsAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<CarOrder> goods;
	private DisplayImageOptions options;
	private ImageLoader loader;

	public GoodsAdapter(Context context, List<CarOrder> goods, DisplayImageOptions options, ImageLoader loader) {

		this.context = context;
		// A null list is replaced by an empty one, so getCount can return 0 without a null check.
		// A non-null list is kept by reference, so later changes to it show after
		// notifyDataSetChanged.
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

	private class GoodsViewHolder {
		ImageView icon;
		TextView name;
		TextView price;
		TextView marketPrice;
		TextView inStockTag;// 无货标签
		View divider;// 项目间的分隔线
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsViewHolder holder;
		if (convertView == null) {
			holder = new GoodsViewHolder();
			convertView = inflater.inflate(R.layout.item_goods, null);

			holder.icon = (ImageView) convertView.findViewById(R.id.iv_good_icon);
			holder.name = (TextView) convertView.findViewById(R.id.tv_good_name);
			holder.price = (TextView) convertView.findViewById(R.id.tv_good_price);
			holder.divider = convertView.findViewById(R.id.view_goodlist_devide_line);

			holder.marketPrice = (TextView) convertView.findViewById(R.id.tv_good_market_price);
			// The strike-through flag is added once, at inflation, and a reused view keeps its
			// paint, so the flag is not applied again on rebind.
			holder.marketPrice.getPaint().setFlags(holder.marketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.inStockTag = (TextView) convertView.findViewById(R.id.iv_in_stock);

			convertView.setTag(holder);
		} else {
			holder = (GoodsViewHolder) convertView.getTag();
		}

		final CarOrder data = goods.get(position);

		// The last row hides its divider but keeps the space it takes. With 3 goods, position 2 is
		// INVISIBLE while positions 0 and 1 are VISIBLE.
		if (position == goods.size() - 1) {
			holder.divider.setVisibility(View.INVISIBLE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}

		loader.displayImage(data.getName(), holder.icon, options);
		holder.name.setText(TextFormatter.format(data.getId()));
		holder.price.setText("¥" + data.getPrice());
		// Only the market price goes through AppUtils.formatPrice; the price is shown as given,
		// after the yuan sign.
		holder.marketPrice.setText("市场价：¥" + AppUtils.formatPrice(data.getPhone()));
		// Only the exact out-of-stock text shows the tag. Any other value hides it, which also
		// clears the tag on a row recycled from an out-of-stock item.
		if (!TextUtils.isEmpty(data.getExtra()) && "无货".equals(data.getExtra())) {
			holder.inStockTag.setVisibility(View.VISIBLE);
		} else {
			holder.inStockTag.setVisibility(View.GONE);
		}

		holder.icon.setOnClickListener(new GoodsIconClickListener(this));

		return convertView;
	}

}
