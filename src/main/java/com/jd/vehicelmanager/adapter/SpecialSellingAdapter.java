/*
 * Shows special-selling entries stored in ShippingAddress objects, using street as the title,
 * province as the price text and district as the full image address. getView inflates a new row on
 * every call and fills it directly, without a holder. Images load through the ImageLoader
 * singleton with options built once in the constructor.
 */
package com.jd.vehicelmanager.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.ShippingAddress;

import java.util.ArrayList;

public class SpecialSellingAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Kept by reference and must be non-null, since getCount reads its size directly.
     */
    private ArrayList<ShippingAddress> items;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions displayOptions;

    @Override
    public Object getItem(int position) {
        return getSellingItem(position);
    }

    public SpecialSellingAdapter(Context context, ArrayList<ShippingAddress> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        // Options are built before the adapter is handed to any list, so getView always finds them
        // set.
        initDisplayOptions();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public ShippingAddress getSellingItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.item_special_selling, null);
        ImageView image = (ImageView) convertView.findViewById(R.id.ivSpecialSellingImg);
        TextView title = (TextView) convertView.findViewById(R.id.tvSpecialSellingTitle);
        TextView price = (TextView) convertView.findViewById(R.id.tvSpecialSellingPrice);
        title.setText(items.get(position).getStreet());
        // The price text is shown raw, with no formatting or currency sign, unlike
        // SpecialProductAdapter.
        price.setText(items.get(position).getProvince());
        imageLoader.displayImage(items.get(position).getDistrict(), image, displayOptions);
        return convertView;
    }

    /**
     * Builds options that skip the memory cache but cache on disk, and decode to RGB_565, which
     * uses two bytes per pixel instead of four. The image is stretched to fit the view exactly and
     * fades in over 300 ms.
     */
    private void initDisplayOptions() {
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300)).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
    }
}
