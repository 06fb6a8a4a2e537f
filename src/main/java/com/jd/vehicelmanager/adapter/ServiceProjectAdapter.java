/*
 * Shows CarInfo entries as rows with a name and an icon that Universal Image Loader loads into the
 * row's ImageView. When the brand is missing, the icon comes from a bundled asset named by the
 * tag; otherwise it comes from a remote image URL built from the brand. setItems swaps the list
 * and redraws. Both setItems and the constructor turn a null list into an empty one.
 */
package com.jd.vehicelmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.CarInfo;

import java.util.ArrayList;
import java.util.List;

public class ServiceProjectAdapter extends BaseAdapter {
	private List<CarInfo> items;
	Context context;
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;
	private String imageUrlPrefix = "assets://servcata/";
	LayoutInflater inflater;

	public ServiceProjectAdapter(Context context, List<CarInfo> items,
			DisplayImageOptions displayOptions, ImageLoader imageLoader) {
		super();
		this.context = context;
		if (items != null) {
			this.items = items;
		} else {
			this.items = new ArrayList<CarInfo>();
		}
		this.displayOptions = displayOptions;
		this.imageLoader = imageLoader;
		inflater = LayoutInflater.from(context);
	}

	public void setItems(List<CarInfo> items) {
		if (items != null) {
			this.items = items;
		} else {
			this.items = new ArrayList<CarInfo>();
		}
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

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_service_project, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_service_name);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.iv_service_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CarInfo item = items.get(position);
		if (item.getBrand() == null || item.getBrand().equals("null")) {
			imageLoader.displayImage(imageUrlPrefix + item.getTag() + ".png",
					holder.iconView, displayOptions);
		}else {
			// The brand value is appended as is to the size-prefixed URL, with no extension added,
			// unlike in the asset branch.
			imageLoader.displayImage("http://img30.360buyimg.com/car/s200x200_"+ item.getBrand(), holder.iconView,displayOptions);
		}
		
		holder.nameView.setText(item.getName());
		return convertView;
	}

	public class ViewHolder {
		TextView nameView;
		ImageView iconView;
	}
}
