/*
 * Feeds a list of KeyValue2 entries into a list view, one row per entry with the label in the date
 * text and the value in the time text. Each row is inflated once and then recycled through a
 * holder kept in the view's tag.
 */
package com.jd.vehicelmanager.cview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.KeyValue2;

import java.util.ArrayList;
import java.util.List;

public class DistributionTimeAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<KeyValue2> items;

    public DistributionTimeAdapter(Context context, List<KeyValue2> items) {
        this.context = context;
        // A null list is replaced by an empty one, so getCount returns 0 instead of failing. A
        // non-null list is kept by reference, so later changes to it are seen by the adapter.
        if (items == null) {
            this.items = new ArrayList<KeyValue2>();
        } else {
            this.items = items;
        }
        inflater = LayoutInflater.from(context);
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Only new rows are inflated and searched for their text views. Reused rows take their
            // holder from the tag, which saves repeating findViewById for every bind.
            convertView = inflater.inflate(R.layout.item_distributionitem,
                    null);
            holder.dateView = (TextView) convertView
                    .findViewById(R.id.date);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        KeyValue2 item = items.get(position);
        holder.dateView.setText(item.getLabel());
        holder.timeView.setText(item.getValue());
        return convertView;
    }

    private class ViewHolder {
        TextView dateView;
        TextView timeView;
    }
}
