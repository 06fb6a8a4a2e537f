/*
 * Binds a list of ContactRecord goods to rows showing an image loaded by the given ImageLoader
 * with the given options, a formatted name, a two-decimal price and a struck-through market price.
 * A null list becomes empty. Rows are recycled through a tagged holder, so views are looked up and
 * the strike-through flag is set once per inflation. Each bind also sets the divider by position
 * and attaches a fresh GoodsImageClickListener to the image.
 */
package com.jd.vehicelmanager.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.ContactRecord;
import com.jd.vehicelmanager.cview.TextFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表
 */
public class GoodsAdapter2 extends BaseAdapter {

    private Context context;
    private List<ContactRecord> goods;
    private LayoutInflater inflater;
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;

    public GoodsAdapter2(Context context, List<ContactRecord> goods, DisplayImageOptions displayOptions, ImageLoader imageLoader) {
        this.context = context;
        if (goods == null) {
            this.goods = new ArrayList<ContactRecord>();
        } else {
            this.goods = goods;
        }
        this.displayOptions = displayOptions;
        this.imageLoader = imageLoader;
        this.inflater = LayoutInflater.from(context);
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
            // OR-ing STRIKE_THRU_TEXT_FLAG into the existing flags keeps the paint's other flags;
            // this runs only at inflation, and since it is never cleared, recycled rows keep it.
            holder.marketPrice.getPaint().setFlags(holder.marketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            convertView.setTag(holder);
        } else {
            holder = (GoodsViewHolder) convertView.getTag();
        }
        ContactRecord goods = this.goods.get(position);
        // Only the last row hides its divider, e.g. with 5 goods position 4 hides it and positions
        // 0 to 3 show it; both branches are needed because rows are recycled.
        if (position == this.goods.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // The loader and its options come from the constructor, so their configuration belongs to
        // the caller.
        imageLoader.displayImage(goods.getImageUrl(), holder.icon, displayOptions);
        holder.name.setText(TextFormatter.format(goods.getName()));
        // getPrice must hold a decimal number, since null or non-numeric text throws. The result
        // always has two decimals, e.g. "12.5" gives "12.50" and "0" gives "0.00".
        DecimalFormat df = new DecimalFormat("##0.00");
        String doubleFormat = df.format(Double.parseDouble(goods.getPrice()));
        holder.price.setText("¥" + doubleFormat);
        // Market price text is shown as returned, with no number formatting, unlike the price
        // above.
        holder.marketPrice.setText("市场价：¥" + goods.getMarketPrice());
        // A new listener is created on every bind, each holding this adapter.
        holder.icon.setOnClickListener(new GoodsImageClickListener(this));
        return convertView;
    }

    private class GoodsViewHolder {
        ImageView icon;
        TextView price;
        TextView name;
        View divider;
        TextView marketPrice;
    }

}
