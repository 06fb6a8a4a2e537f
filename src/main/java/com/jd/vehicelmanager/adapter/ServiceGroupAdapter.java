/*
 * Lists service groups; each row has a title and a horizontal GridView that shows the group's own
 * adapter. getView sizes the grid so that all items of a group fit in one row: one column per
 * item, 80 dp of width per item, columns 70 dp wide and no stretching. A null group list is
 * replaced by an empty one, so getCount returns 0 instead of throwing.
 */
package com.jd.vehicelmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.ServiceListBinder;
import com.jd.vehicelmanager.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class ServiceGroupAdapter extends BaseAdapter {

	private List<ServiceListBinder> groups;
	private LayoutInflater inflater;
	private Context context;
	
	public ServiceGroupAdapter(Context context, List<ServiceListBinder> groups) {
		this.context = context;
		if (groups == null) {
			this.groups = new ArrayList<ServiceListBinder>();
		} else {
			this.groups = groups;
		}
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ServiceGroupViewHolder holder;
        if (convertView == null) {
            holder = new ServiceGroupViewHolder();
            convertView = inflater.inflate(R.layout.item_store_service, null);
            holder.gridView = (GridView) convertView.findViewById(R.id.grid_child_service);
            holder.title = (TextView) convertView.findViewById(R.id.tv_service_group_title); 
            convertView.setTag(holder);
        } else {
            holder = (ServiceGroupViewHolder) convertView.getTag();
        }
        ServiceListBinder group = groups.get(position);
        holder.title.setText(group.title);
        // Each item gets 80 dp of width for a 70 dp column. At density 2 with 4 items, the grid is
        // 640 px wide and each column is 140 px.
        int width = (int)(group.items.size() * 80 * DeviceUtil.density);
        int columnWidth = (int)(70.0F * DeviceUtil.density);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(width,LinearLayout.LayoutParams.WRAP_CONTENT);
        holder.gridView.setLayoutParams(linearParams);
        holder.gridView.setNumColumns(group.items.size());
        holder.gridView.setColumnWidth(columnWidth);
        holder.gridView.setStretchMode(GridView.NO_STRETCH);
        // The adapter must be set on every bind because a recycled row still holds the previous
        // group's adapter.
        holder.gridView.setAdapter(group.adapter);
        return convertView;
	}
	
	private class ServiceGroupViewHolder{
		TextView title;
		GridView gridView;
	}

}
