/*
 * List adapter for plain-text refund reasons, tracking selection in a map keyed by row position
 * rather than on the items. A row shows its select icon when the map holds a non-null value at its
 * position; the value itself is never read. The map is shared with the caller by reference, so its
 * changes appear once notifyDataSetChanged runs, for example through setItems.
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

import java.util.HashMap;
import java.util.List;

public class RefundReasonAdapter extends BaseAdapter {

    private HashMap<Integer, Object> selectedMap = null;
    
    private List<String> items = null;
    
    private Context context;
    
    
    /**
     * A null map becomes an empty one, so no row starts selected. The items list is stored as
     * given, and getCount needs it to be non-null.
     */
    public RefundReasonAdapter(Context context, List<String> items, HashMap<Integer, Object> map) {
        this.context = context;
        if(map == null) {
            this.selectedMap = new HashMap<Integer, Object>();
        } else {
            this.selectedMap = map;
        }
        
        this.items = items;
    }
    
    public void setItems(List<String> items) {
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
        String item = items.get(position);
        ViewHolder holder = null;
        
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_refund_reason, null);
            holder.name = (TextView) convertView.findViewById(R.id.tv_refund_service_name);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.iv_refund_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        holder.name.setText(item);
        // Looked up by the autoboxed position: a value at key 2 marks the third row. Because keys
        // are positions, replacing items through setItems leaves marks on whatever rows land at
        // those positions.
        if(selectedMap.get(position) == null) {
            holder.selectIcon.setVisibility(View.INVISIBLE);
        } else {
            holder.selectIcon.setVisibility(View.VISIBLE);
        }
       
        return convertView;
    }

    static final class ViewHolder{
        TextView name;
        
        ImageView selectIcon;
    }

}
