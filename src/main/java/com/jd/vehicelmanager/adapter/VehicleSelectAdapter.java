/*
 * Lists ServiceGroup names in item_vehicel_select rows for a PinnedSectionListView, recycling rows
 * through a VehicleViewHolder kept in each row's tag. getView asks getItemViewType about each
 * position. Type 1 shows only the catalog label, as a header that isItemViewTypePinned marks for
 * pinning; other types show the name, divider and container. The list is set by the constructor or
 * setVehicles and read by reference, and setVehicles calls notifyDataSetChanged so the rows
 * rebind.
 */
package com.jd.vehicelmanager.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.ServiceGroup;
import com.jd.vehicelmanager.cview.PinnedSectionListView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;

public class VehicleSelectAdapter extends BaseAdapter implements SectionIndexer, PinnedSectionListView.PinnedSectionListAdapter {

	private LinearLayout.LayoutParams itemLayoutParams;
	private ImageLoadingListener imageListener = new NoOpImageListener();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;
	private List<ServiceGroup> vehicles = null;
	private Activity activity;
	/**
	 * Values are soft references, so the garbage collector may clear a cached bitmap under memory
	 * pressure, and get on such a reference then returns null.
	 */
	private HashMap<String, SoftReference<Bitmap>> bitmapCache = new HashMap<String, SoftReference<Bitmap>>();

	private PinnedSectionListView listView;
	private FrameLayout container;

	public VehicleSelectAdapter(Activity activity, List<ServiceGroup> vehicles, PinnedSectionListView listView) {
		this.activity = activity;
		this.vehicles = vehicles;
		this.listView = listView;
		this.displayOptions = displayOptions;
		this.container = container;
	}

	/**
	 * Replaces the list without copying it or checking for null, then notifies so the list view
	 * rebinds every visible row.
	 */
	public void setVehicles(List<ServiceGroup> vehicles) {
		this.vehicles = vehicles;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return vehicles.size();
	}

	@Override
	public Object getItem(int position) {
		return vehicles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ServiceGroup vInfo = vehicles.get(position);
		VehicleViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_vehicel_select, null);
			viewHolder = new VehicleViewHolder();
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_vehicel_shape_name);
			viewHolder.catalogView = (TextView) convertView.findViewById(R.id.catalog);
			viewHolder.dividerView = convertView.findViewById(R.id.view_veihicel_devide_line);
			viewHolder.logoView = (ImageView) convertView.findViewById(R.id.iv_veihicel_logo);
			viewHolder.containerLayout = (LinearLayout) convertView.findViewById(R.id.ll_vehicel);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (VehicleViewHolder) convertView.getTag();
		}
		
		// 类型 1 为置顶的分组头，只显示分类标签
		if( getItemViewType(position) == 1){

			// Visibility is set in both branches because a recycled row keeps the state it had for
			// its earlier position.
			viewHolder.catalogView.setVisibility(View.VISIBLE);
			viewHolder.dividerView.setVisibility(View.GONE);
			viewHolder.containerLayout.setVisibility(View.GONE);
		}else{
			viewHolder.catalogView.setVisibility(View.GONE);
			viewHolder.dividerView.setVisibility(View.VISIBLE);
			viewHolder.containerLayout.setVisibility(View.VISIBLE);
			viewHolder.nameView.setText(this.vehicles.get(position).getName());
		}

		return convertView;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getPositionForSection(int section) {

		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	/**
	 * 提取英文的首字母，非英文字母用#代替。
	 */
	private String getSectionName(String str) {
		// For example, "  benz" gives "B" and a name starting with a Chinese character gives "#",
		// while an empty or blank string makes substring throw StringIndexOutOfBoundsException.
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		// 正则表达式，判断首字母是否是英文字母
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	/**
	 * Its only override, onLoadingComplete, has an empty body, so completion events do nothing
	 * beyond the SimpleImageLoadingListener defaults.
	 */
	private static class NoOpImageListener extends SimpleImageLoadingListener {
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		}
	}

	public static class VehicleViewHolder {
		TextView nameView;
		ImageView logoView;
		LinearLayout containerLayout;
		View dividerView;
		TextView catalogView;
	}

	@Override
	public int getViewTypeCount() {
		// There are two types, 0 and 1, each with its own recycling pool in the list view;
		// getItemViewType must return a value within that range.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == 1;
	}
}
