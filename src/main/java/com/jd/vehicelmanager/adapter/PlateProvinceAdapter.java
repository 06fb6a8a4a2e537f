/*
 * Adapter listing plate abbreviations from list_abbreviation, each shown as "abbreviation(name)"
 * with the name taken from list_pro at the same index. The entry equal to the selected
 * abbreviation is highlighted, and setSelectedProvince moves the highlight and redraws.
 */
package com.jd.vehicelmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.vehicelmanager.R;

/**
 * 省份简称的适配器
 */
public class PlateProvinceAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * These are parallel arrays: getCount uses abbreviations, so list_pro needs at least as many
	 * entries or getView fails at the extra positions.
	 */
	private String[] provinces,abbreviations;
	private Context context;

	private String selectedProvince;

	/**
	 * 返回数据项的数量
	 */
	@Override
	public int getCount() {
		return this.abbreviations.length;
	}

	/**
	 * 根据位置返回其数据
	 */
	@Override
	public Object getItem(int position) {
		// Returns the bare abbreviation, not the combined text shown in the row.
		return this.abbreviations[position];
	}

	/**
	 * 返回该位置作为项id
	 */
	@Override
	public long getItemId(int position) {
		return (long) position;
	}

	public PlateProvinceAdapter(Context context, String selectedProvince) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.abbreviations = context.getResources().getStringArray(
				R.array.list_abbreviation);
		this.provinces =  context.getResources().getStringArray(R.array.list_pro);
		this.selectedProvince = selectedProvince;
	}

	public void setSelectedProvince(String selectedProvince) {
		this.selectedProvince = selectedProvince;
		notifyDataSetChanged();
	}

	/**
	 * 当视图被显示前调用，将填充的内容显示到界面上
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflater.inflate(R.layout.item_good_brand, null);
		TextView tvBrand = (TextView) convertView.findViewById(R.id.tv_popup_good_brand);
		tvBrand.setText(abbreviations[position] + "(" + provinces[position] + ")");
		// Because equals is called on the array entry, a null selection simply highlights nothing.
		if (abbreviations[position].equals(selectedProvince)) {
			tvBrand.setTextColor(context.getResources().getColor(R.color.white));
			tvBrand.setBackgroundColor(context.getResources().getColor(R.color.app_dark_blue_text));
		}
		return convertView;
	}
}
