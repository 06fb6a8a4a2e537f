/*
 * Shows brand items as rows of text and highlights the row whose name matches a selected brand
 * string. Each row is inflated afresh in getView and its name is written into the text view.
 * setSelectedBrand stores the selection and then calls notifyDataSetChanged, so the list redraws
 * with the new highlight.
 */
package com.jd.vehicelmanager.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.CategoryGroup2.CategoryItem;

import java.util.List;

public class BrandAdapter2 extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private String selectedBrand;
    private List<CategoryItem> brands;
    public BrandAdapter2 (Context context, List<CategoryItem> brands){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.brands = brands;
    }
    @Override
    public int getCount() {
        return brands.size();
    }

    @Override
    public Object getItem(int position) {
        return brands.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so an id stays tied to an item only while the
        // list keeps its order.
        return position;
    }
    
    public void setSelectedBrand(String selectedBrand) {
        this.selectedBrand = selectedBrand;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.item_good_brand, null);
        TextView tvBrand = (TextView) convertView.findViewById(R.id.tv_popup_good_brand);
        tvBrand.setText(brands.get(position).getName());
        // The match is an exact, case-sensitive comparison of names, and a null or empty selection
        // highlights no row.
        if (!TextUtils.isEmpty(selectedBrand)&&
            selectedBrand.equals(brands.get(position).getName())) {
            tvBrand.setTextColor(context.getResources().getColor(R.color.white));
            tvBrand.setBackgroundColor(context.getResources().getColor(R.color.app_dark_blue_text));
        }
        return convertView;
    }
}
