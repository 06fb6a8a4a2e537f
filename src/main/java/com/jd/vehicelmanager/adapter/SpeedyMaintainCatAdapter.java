/*
 * Shows maintenance service categories from ServiceItem objects in rows reused through a
 * ViewHolder. Each picture loads through the ImageLoader singleton with the caller's display
 * options. A null list from the constructor becomes an empty one, so the count stays valid. Each
 * bind writes the name, the merchant text and the icon.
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
import com.jd.vehicelmanager.bean.ServiceItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over ServiceItem: the item name fills the name, the category name fills the merchant text,
 * and the picture URL is the image address.
 */
public class SpeedyMaintainCatAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Kept by reference, so edits to the caller's list appear after notifyDataSetChanged.
     */
    private List<ServiceItem> items;
    private DisplayImageOptions displayOptions;
    /**
     * The process-wide loader singleton, shared with every other caller of getInstance.
     */
    private ImageLoader imageLoader = ImageLoader
            .getInstance();

    public SpeedyMaintainCatAdapter(Context con, List<ServiceItem> list,
                                    DisplayImageOptions displayOptions) {
        if (list == null) {
            this.items = new ArrayList<ServiceItem>();
        } else {
            this.items = list;
        }
        this.displayOptions = displayOptions;
        this.inflater = LayoutInflater.from(con);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        ViewHolder holder;
        // Child views are looked up once per inflated row and stored in its tag. A recycled row
        // returns its holder through getTag.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_speedy_maintain_cat, null);
            holder.name = (TextView) view.findViewById(R.id.tv_cat_name);
            holder.merchant = (TextView) view.findViewById(R.id.tv_cat_merchant);
            holder.price = (TextView) view.findViewById(R.id.tv_cat_price);
            holder.change = (TextView) view.findViewById(R.id.tv_cat_change);
            holder.icon = (ImageView) view.findViewById(R.id.iv_cat_icon);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.name.setText(items.get(i).getItemName());
        holder.merchant.setText(items.get(i).getCatName());
        holder.name.setText(items.get(i).getItemName());
        // The icon is requested on every bind, so a recycled row is given the picture of its
        // current item rather than keeping the previous one.
        imageLoader.displayImage(items.get(i).getPictureUrl(),
                holder.icon, displayOptions);
        return view;
    }

    class ViewHolder {
        TextView name;
        ImageView icon;
        TextView merchant;
        TextView price;
        TextView change;
    }

}
