/*
 * List adapter that shows each step of a Baidu driving route as one line of text, taken from the
 * step's instructions. Steps are read straight from the list passed in, and rows are recycled
 * through a ViewHolder holding a single TextView.
 */
package com.jd.vehicelmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.jd.vehicelmanager.R;

import java.util.List;

public class RouteStepAdapter extends BaseAdapter {
	
	private List<DrivingRouteLine.DrivingStep> steps;
	
	private Context context;
	
	private LayoutInflater inflater;
	
	public RouteStepAdapter(Context context, List<DrivingRouteLine.DrivingStep> steps) {
		this.context = context;
		// Kept by reference without a copy or null check. getCount and getItem read it directly,
		// so it must be non-null once the list asks for rows.
		this.steps = steps;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return steps.size();
	}

	@Override
	public Object getItem(int position) {
		return steps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		// Inflated once per recycled view; later binds only replace the text.
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_route_line, null);
			holder.route = (TextView) convertView.findViewById(R.id.route);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		DrivingRouteLine.DrivingStep step = steps.get(position);
		holder.route.setText(step.getInstructions());
		
		return convertView;
	}

	private class ViewHolder {
		
		TextView route;
	}
}
