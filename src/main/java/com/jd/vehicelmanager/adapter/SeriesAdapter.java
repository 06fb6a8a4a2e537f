/*
 * Lists vehicle series under brand headings, and expects the list to be ordered so that each
 * brand's series sit together. A row shows the brand name only when it differs from the row above,
 * and the last row hides its divider. Visibility is set in both branches because rows are recycled
 * and may carry the state of another position.
 */
package com.jd.vehicelmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.VehicleSeries;

import java.util.ArrayList;
import java.util.List;

public class SeriesAdapter extends BaseAdapter {

	private List<VehicleSeries> series;
	private LayoutInflater inflater;

	public SeriesAdapter(Context context, List<VehicleSeries> series) {
		// A null list becomes empty, so getCount returns 0 rather than failing.
		if (series == null) {
			this.series = new ArrayList<VehicleSeries>();
		} else {
			this.series = series;
		}
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return series.size();
	}

	@Override
	public Object getItem(int position) {
		return series.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SeriesViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new SeriesViewHolder();
			convertView = inflater.inflate(R.layout.item_vehicel_series, null);
			viewHolder.brandNameView = (TextView) convertView
					.findViewById(R.id.tvCorpName);
			viewHolder.seriesNameView = (TextView) convertView
					.findViewById(R.id.tv_series_name);
			viewHolder.dividerLine = convertView
					.findViewById(R.id.view_veihicel_devide_line);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (SeriesViewHolder) convertView.getTag();
		}
		
 
		viewHolder.brandNameView.setText(series.get(position).getBrandName());
		// For brands [A, A, B] the name shows at positions 0 and 2 and is hidden at 1.
		// getBrandName must be non-null from position 1 on, since equals is called on it.
		if(position!=0 && series.get(position).getBrandName().equals(series.get(position-1).getBrandName())){//如果上一个对象的品牌与当前对象的品牌相同，则不显示品牌名称
			viewHolder.brandNameView.setVisibility(View.GONE);
		}else{
			viewHolder.brandNameView.setVisibility(View.VISIBLE);
		}
		
		
		// With 3 items, only position 2 loses its divider.
		if(position==series.size()-1){
			viewHolder.dividerLine.setVisibility(View.GONE);
		}else{
			viewHolder.dividerLine.setVisibility(View.VISIBLE);
		}
		viewHolder.seriesNameView.setText(series.get(position).getSeriesName());

		return convertView;
	}

	class SeriesViewHolder {
		TextView brandNameView;
		TextView seriesNameView;
		View dividerLine;
	}

}
