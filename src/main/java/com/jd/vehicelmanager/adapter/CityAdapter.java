/*
 * Fills a list with one row per AuthInfo entry, showing the entry's app id and a tick icon on rows
 * that match the selected city text. A null list is replaced by an empty one, so the count is zero
 * rather than failing. Rows reuse recycled views through a holder kept as the view's tag, so the
 * child lookups run once per inflated view.
 */
package com.jd.vehicelmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.AuthInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 合作城市列表
 */
public class CityAdapter extends BaseAdapter {

    private List<AuthInfo> cities;
    private LayoutInflater inflater;
    private String selectedCity;

    public CityAdapter(Context context, List<AuthInfo> cities, String selectedCity) {
        if (cities == null) {
            this.cities = new ArrayList<AuthInfo>();
        } else {
            this.cities = cities;
        }
        this.inflater = LayoutInflater.from(context);
        this.selectedCity = selectedCity;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder;
        if (convertView == null) {
            holder = new CityViewHolder();
            convertView = inflater.inflate(R.layout.item_cooprate_city, null);
            holder.name = (TextView) convertView.findViewById(R.id.tv_cooprate_city);
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.iv_city_selected);
            holder.divider = convertView.findViewById(R.id.view_coopcity_devide_line);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }
        AuthInfo city = cities.get(position);
        // The divider is hidden on every row, whatever its position.
        holder.divider.setVisibility(View.GONE);
        holder.name.setText(city.getAppId());
        // The icon shows when selectedCity is non-null, non-empty and a substring of the app id,
        // e.g. selectedCity "ab" marks "xaby"; both visibility states are set so a recycled row
        // drops an earlier tick.
        if (selectedCity != null && !"".equals(selectedCity) && city.getAppId().contains(selectedCity))
            holder.selectedIcon.setVisibility(View.VISIBLE);
        else
            holder.selectedIcon.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Caches the three child views found when a row is first inflated.
     */
    private class CityViewHolder {
        TextView name;
        ImageView selectedIcon;
        View divider;
    }
}
