/*
 * List adapter for refundable CarInfo services, reusing the refund reason row layout. As in the
 * reason list, selection comes from a position-keyed map shared with the caller. Here, each item's
 * isEnabled decides whether selection shows at all: disabled rows are drawn gray with the icon
 * hidden, whatever the map holds. Rows are recycled, so each bind resets both text color and icon
 * visibility.
 */
package com.jd.vehicelmanager.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.CarInfo;

import java.util.HashMap;
import java.util.List;

public class RefundServiceAdapter extends BaseAdapter {

    private List<CarInfo> items = null;
    
    /**
     * Keyed by row position; only whether a key maps to a non-null value matters.
     */
    private HashMap<Integer, Object> selectedMap = null;
    
    private Context context;
    
    
    public RefundServiceAdapter(Context context, List<CarInfo> items, HashMap<Integer, Object> map) {
        this.context = context;
        if(map == null) {
            this.selectedMap = new HashMap<Integer, Object>();
        } else {
            this.selectedMap = map;
        }
        
        // Stored as given without a null check, so getCount needs a non-null list.
        this.items = items;
    }
    
    public void setItems(List<CarInfo> items) {
        this.items = items;
        this.notifyDataSetChanged();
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
        CarInfo item = items.get(position);
        ViewHolder holder = null;
        
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_refund_reason, null);
            holder.name = (TextView) convertView.findViewById(R.id.tv_refund_service_name);
            // Captured once at inflation, before any gray override, so enabled rows bound into a
            // recycled view can restore the layout's original colors.
            holder.defaultColors = holder.name.getTextColors();
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.iv_refund_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        holder.name.setText(item.getName());
        if(item.isEnabled()) {
            // Restored first, since this view may last have shown a disabled item in gray.
            holder.name.setTextColor(holder.defaultColors);
            if(selectedMap.get(position) == null) {
                holder.selectIcon.setVisibility(View.INVISIBLE);
            } else {
                holder.selectIcon.setVisibility(View.VISIBLE);
            }
        } else {
            // Disabled rows ignore selectedMap entirely, so a mark stored for their position never
            // appears.
            holder.name.setTextColor(context.getResources().getColor(R.color.gray));
            holder.selectIcon.setVisibility(View.INVISIBLE);
        }
       
        return convertView;
    }

    static final class ViewHolder{
        TextView name;
        
        ColorStateList defaultColors;
        
        ImageView selectIcon;
    }

}
