/*
 * Lists brand names and highlights the one equal to the current selection with white text on a
 * dark blue background. getView inflates a fresh row on every call, so no row ever carries a
 * highlight left over from another brand. setSelectedBrand swaps the selection and triggers a
 * redraw, which repaints the visible rows against the new value.
 */
package com.jd.vehicelmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.vehicelmanager.R;

public class BrandAdapter extends BaseAdapter {
    /**
     * Row positions index this array directly, so getCount, getBrand and getView all need it to be
     * non-null.
     */
    private String[] brands;
    private Context context;
    private String selectedBrand;

    @Override
    public Object getItem(int position) {
        return getBrand(position);
    }

    public BrandAdapter(Context context, String selectedBrand, String[] brands) {
        this.context = context;
        // The initial selection is compared with equals on every bind, so it must be non-null even
        // when no brand is chosen yet.
        this.selectedBrand = selectedBrand;
        this.brands = brands;
    }

    @Override
    public int getCount() {
        return brands.length;
    }

    public String getBrand(int position) {
        return brands[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSelectedBrand(String selectedBrand) {
        this.selectedBrand = selectedBrand;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(context).inflate(R.layout.item_good_brand, null);
        TextView tv = (TextView) convertView.findViewById(R.id.tv_popup_good_brand);
        tv.setText(brands[position]);
        // A selection that matches no brand leaves every row in the layout's default colors.
        // Because each row is freshly inflated, no color reset is needed on the else path.
        if (selectedBrand.equals(brands[position])) {
            tv.setTextColor(context.getResources().getColor(R.color.white));
            tv.setBackgroundColor(context.getResources().getColor(R.color.app_dark_blue_text));
        }
        return convertView;
    }
}
