/*
 * List adapter that shows CarInfo services with name, price and market price. A row is marked
 * selected when the item's id, converted to a string, appears in a list of selected ids. Selection
 * lives outside the items: callers replace the whole id list through setSelectedIds, which
 * redraws, and getView checks membership on each bind. Rows are recycled through a ViewHolder.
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
import com.jd.vehicelmanager.bean.CarInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RecommendServiceAdapter extends BaseAdapter {
    
    private List<CarInfo> items;
    /**
     * Starts empty, so no row is marked before setSelectedIds is called. contains scans the list
     * once per bound row.
     */
    private List<String> selectedIds;

    private LayoutInflater inflater;
    
    private ImageLoader imageLoader;
    
    private DisplayImageOptions displayOptions;
    
    private Context context;
    
    public RecommendServiceAdapter(Context context, List<CarInfo> items, DisplayImageOptions displayOptions, ImageLoader imageLoader) {
        this.context = context;
        selectedIds = new ArrayList<String>();
        if(items == null) {
            this.items = new ArrayList<CarInfo>();
        } else {
            this.items = items;
        }
        
        this.displayOptions = displayOptions;
        this.imageLoader = imageLoader;
        
        inflater = LayoutInflater.from(context);
    }
    
    /**
     * Keeps the caller's list by reference and rebinds visible rows. Later edits to that list show
     * only after another notifyDataSetChanged.
     */
    public void setSelectedIds(List<String> selectedIds) {
        this.selectedIds = selectedIds;
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return items.size();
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
        ViewHolder holder = null;
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_recommend_service, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_recommend_service_item_icon);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.iv_recommend_service_isselected);
            holder.name = (TextView)convertView.findViewById(R.id.tv_recommend_service_item_name);
            holder.price = (TextView)convertView.findViewById(R.id.tv_recommend_service_item_price);
            holder.marketPrice = (TextView) convertView.findViewById(R.id.tv_recommend_service_item_market_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        CarInfo item = items.get(position);
        
        holder.name.setText(item.getName());
        
        // Both prices are concatenated exactly as the getters return them, with no formatting.
        holder.price.setText("¥" + item.getPrice());
        holder.marketPrice.setText("市场价:¥" + item.getMarketPrice());
        
        // Ids are compared in string form: an id of 12 becomes "12" and matches only "12", not
        // "012". INVISIBLE keeps the icon's space, so the row layout does not shift.
        if(selectedIds.contains(item.getId() + "")) {
            holder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectIcon.setVisibility(View.INVISIBLE);
        }
        
        return convertView;
    }
    
    private class ViewHolder {
        
        ImageView icon;
        
        ImageView selectIcon;
        
        TextView name;
        
        TextView price;
        
        TextView marketPrice;
    }
}
