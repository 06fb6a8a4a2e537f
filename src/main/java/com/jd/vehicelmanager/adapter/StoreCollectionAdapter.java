/*
 * Lists collected stores, showing each store's praise score as both text and a star rating, along
 * with its name, address and icon. Rows are reused through a ViewHolder, and the divider is hidden
 * under the last row only. An icon value that already starts with http is loaded as it is. Any
 * other value is treated as a file name and joined to the fixed image host prefix.
 */
package com.jd.vehicelmanager.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.ShopItem;

import java.util.ArrayList;
import java.util.List;

public class StoreCollectionAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<ShopItem> items;
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;

    public StoreCollectionAdapter(Context con, List<ShopItem> list, ImageLoader imageLoader, DisplayImageOptions displayOptions) {
        // A null list becomes empty, so getCount returns 0 rather than failing.
        if (list == null) {
            this.items = new ArrayList<ShopItem>();
        } else {
            this.items = list;
        }
        this.inflater = LayoutInflater.from(con);
        this.displayOptions = displayOptions;
        // The caller supplies the loader and its options, and both are used as given.
        this.imageLoader = imageLoader;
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
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_store_collection, null);
            holder.icon = (ImageView) view.findViewById(R.id.iv_store_icon);
            holder.level = (TextView) view.findViewById(R.id.tv_rat_level);
            holder.name = (TextView) view.findViewById(R.id.tv_store_name);
            holder.address = (TextView) view.findViewById(R.id.tv_store_address);
            holder.divider = view.findViewById(R.id.view_collection_devide_line);
            holder.ratingBar = (RatingBar) view.findViewById(R.id.ratbar);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Checked on every bind because rows are recycled: a view last shown at the end may be
        // reused mid-list and needs its divider back. For 5 stores, only position 4 hides it.
        if (i == items.size() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        ShopItem item = items.get(i);
        // The same praise value drives both the number text and the rating bar, so the two always
        // agree.
        holder.level.setText(String.valueOf(item.getPraise()));
        holder.ratingBar.setRating(item.getPraise());
        holder.name.setText(item.getName());
        holder.address.setText(item.getAddress());
        String test = item.getImages();
        Log.d("URL", test);
        // startsWith needs a non-null string, so getImages must not return null. Since "https"
        // also starts with "http", both schemes pass through unchanged, while "abc.jpg" becomes
        // the prefix followed by "abc.jpg".
        if(item.getImages().startsWith("http")){
            imageLoader.displayImage(item.getImages(), holder.icon, displayOptions);
        }else {
            imageLoader.displayImage("http://img.cdn.example/car/s200x200_" + item.getImages(), holder.icon, displayOptions);
        }
        return view;
    }

    private class ViewHolder {
        ImageView icon;
        TextView level;
        TextView name;
        TextView address;
        View divider;
        RatingBar ratingBar;
    }
}
