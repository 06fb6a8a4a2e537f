/*
 * Shows special-offer products stored in ShippingAddress objects. Street is the title, contactName
 * the discount, city the old price, province the current price, district the image file name and
 * phone the stock text. Rows are reused through a single ViewHolder field. Both prices go through
 * AppUtils.formatPrice with a ¥ prefix, and images load through the ImageLoader singleton with the
 * caller's display options.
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
import com.jd.vehicelmanager.bean.ShippingAddress;
import com.jd.vehicelmanager.util.AppUtils;

import java.util.List;

public class SpecialProductAdapter extends BaseAdapter {

    private List<ShippingAddress> items;
    private LayoutInflater inflater;
    private ViewHolder holder;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private Context context;
    private DisplayImageOptions displayOptions;

    public SpecialProductAdapter(List<ShippingAddress> items, Context context, DisplayImageOptions displayOptions) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.displayOptions = displayOptions;
    }

    @Override
    public int getCount() {

        // A null list counts as empty. getItem and getView still need a non-null list for any
        // position they are asked about.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item is read before the holder is resolved, so an out-of-range position fails before
        // any view is inflated.
        ShippingAddress item = items.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_special, null);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.img);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.discount = (TextView) convertView.findViewById(R.id.discount);
            holder.oldPrice = (TextView) convertView.findViewById(R.id.old_price);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.stockTag = (TextView) convertView.findViewById(R.id.iv_gostore_tag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.title.setText(item.getStreet());
        String strDiscount = item.getContactName();
        // A null, blank or exactly "1.0" value hides the discount tag. Any other value is shown
        // untrimmed with 折 appended; for example, " 8.5 " displays as " 8.5 折".
        if (strDiscount == null || strDiscount.trim().equals("") || strDiscount.trim().equals("1.0")) {
            holder.discount.setVisibility(View.GONE);
        } else {
            holder.discount.setVisibility(View.VISIBLE);
            holder.discount.setText(item.getContactName() + "折");
        }
        holder.oldPrice.setText("¥" + AppUtils.formatPrice(item.getCity()));
        // The flags are replaced, not combined with the paint's existing ones. The old price
        // therefore ends up with exactly strike-through and anti-aliasing, reapplied on every bind
        // of a reused row.
        holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            holder.price.setText("¥" + AppUtils.formatPrice(item.getProvince()));

        String url = item.getDistrict();
        // The literal text "null" counts as missing. A present name is appended to the fixed image
        // host prefix; otherwise the drawable is cleared so a reused row does not keep the
        // previous product's picture.
        if (url != null && !url.equals("null")) {
            imageLoader.displayImage("http://img.cdn.example/car/s200x200_" + item.getDistrict(), holder.image, displayOptions);
        } else {
            holder.image.setImageDrawable(null);
        }
        // Only a phone value equal to 无货 shows the stock tag. Empty, null or any other text hides
        // it.
        if (!TextUtils.isEmpty(item.getPhone()) && "无货".equals(item.getPhone())) {
            holder.stockTag.setVisibility(View.VISIBLE);
        } else {
            holder.stockTag.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView image;
        TextView price;
        TextView discount;
        TextView oldPrice;
        TextView title;
        TextView stockTag;
    }
}
