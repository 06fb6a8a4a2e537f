/*
 * Lists ProductBundle names in item_province_qczj_select rows for a PinnedSectionListView,
 * recycling rows through a ProvinceViewHolder stored in each row's tag. getView asks
 * getItemViewType about each position. Type 1 shows only the catalog label, as a header that
 * isItemViewTypePinned marks for pinning; any other type shows the name with its divider. The list
 * comes from the constructor or setProvinces and is read by reference with no null check, so a
 * null list makes getCount throw.
 */
package com.jd.vehicelmanager.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.ProductBundle;
import com.jd.vehicelmanager.cview.PinnedSectionListView;

import java.util.List;

/**
 * 省份列表适配器，带置顶的分组头
 */
public class ProvinceAdapter2 extends BaseAdapter implements SectionIndexer,PinnedSectionListView.PinnedSectionListAdapter {

	private List<ProductBundle> provinces = null;
	private Activity activity;

	private PinnedSectionListView listView;

	public ProvinceAdapter2(Activity activity, List<ProductBundle> provinces, PinnedSectionListView listView) {
		this.activity = activity;
		this.provinces = provinces;
		this.listView = listView;
	}

	public void setProvinces(List<ProductBundle> provinces) {
		this.provinces = provinces;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.provinces.size();
	}

	@Override
	public Object getItem(int position) {
		return this.provinces.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ProductBundle province = provinces.get(position);
		ProvinceViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_province_qczj_select, null);
			viewHolder = new ProvinceViewHolder();
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_vehicel_shape_name);
			viewHolder.catalogView = (TextView) convertView.findViewById(R.id.catalog);
			viewHolder.dividerView = convertView.findViewById(R.id.view_veihicel_devide_line);
			viewHolder.containerLayout = (LinearLayout) convertView.findViewById(R.id.ll_vehicel);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ProvinceViewHolder) convertView.getTag();
		}

		// 类型 1 为置顶的分组头，只显示分类标签
		if( getItemViewType(position) == 1){
			// Every visibility is set in both branches because a recycled row keeps whatever state
			// it had for the position it last showed.
			viewHolder.catalogView.setVisibility(View.VISIBLE);
			viewHolder.dividerView.setVisibility(View.GONE);
			viewHolder.containerLayout.setVisibility(View.GONE);
		}else{
			viewHolder.catalogView.setVisibility(View.GONE);
			viewHolder.dividerView.setVisibility(View.VISIBLE);
			viewHolder.containerLayout.setVisibility(View.VISIBLE);
			viewHolder.nameView.setText(province.getName());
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

	/*
	 * 提取首字母，非英文字母用#代替
	 */
	private String getSectionName(String str) {
		// Trims the text, takes its first character and upper-cases it. For example, " beijing"
		// gives "B" and a name starting with a Chinese character gives "#", while an empty or
		// all-blank string makes substring throw StringIndexOutOfBoundsException.
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	public static class ProvinceViewHolder {
		TextView nameView;
		LinearLayout containerLayout;
		View dividerView;
		TextView catalogView;
	}

	@Override
	public int getViewTypeCount() {
		// There are two types, 0 and 1, so the list view keeps a separate recycling pool for each;
		// getItemViewType must stay within 0 to 1.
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
