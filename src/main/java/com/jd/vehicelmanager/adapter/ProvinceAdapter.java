/*
 * Shows ServiceGroup entries as single-text rows with each group's name, treating a null list as
 * empty so the count is zero. Rows are recycled: the name view is found once when a row is
 * inflated, kept in a holder set as the view's tag, and read back from the tag on reuse, so
 * getView only sets text for the current position.
 */
package com.jd.vehicelmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.ServiceGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 省份列表
 */
public class ProvinceAdapter extends BaseAdapter {

    private List<ServiceGroup> provinces;
    private LayoutInflater inflater;

    public ProvinceAdapter(Context context, List<ServiceGroup> provinces) {
        if (provinces == null) {
            this.provinces = new ArrayList<ServiceGroup>();
        } else {
            this.provinces = provinces;
        }
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return provinces.size();
    }

    @Override
    public Object getItem(int position) {
        return provinces.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProvinceViewHolder holder;
        if (convertView == null) {
            holder = new ProvinceViewHolder();
            convertView = inflater.inflate(R.layout.item_province, null);
            holder.name = (TextView) convertView.findViewById(R.id.tv_province_name);
            convertView.setTag(holder);
        } else {
            holder = (ProvinceViewHolder) convertView.getTag();
        }
        ServiceGroup province = provinces.get(position);
        holder.name.setText(province.getName());
        return convertView;
    }

    /**
     * Tagged on each inflated row; getView casts getTag back to this type, so a convertView with
     * another tag would fail the cast.
     */
    private class ProvinceViewHolder {
        TextView name;
    }
}
