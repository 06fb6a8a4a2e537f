/*
 * Adapter over TimedRecord entries that shows each name, logs the position and name as each row is
 * drawn, and highlights the entry whose name equals the selected brand. setSelectedBrand swaps the
 * selection and redraws the list, and each getView call inflates a fresh row.
 */
package com.jd.vehicelmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.TimedRecord;
import com.jd.vehicelmanager.util.Logger;

import java.util.List;

/**
 * 购买品牌型号的适配器
 */
public class LoggingBrandListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<TimedRecord> brands;
	private Context context;

	/**
	 * getView calls selectedBrand.equals, so this must be non-null before the list draws.
	 */
	private String selectedBrand;

	/**
	 * 返回数据项的数量
	 */
	@Override
	public int getCount() {
		return this.brands.size();
	}

	/**
	 * 根据位置返回其数据
	 */
	@Override
	public Object getItem(int position) {
		return this.brands.get(position);
	}

	/**
	 * 返回该位置作为项id
	 */
	@Override
	public long getItemId(int position) {
		return (long) position;
	}

	public LoggingBrandListAdapter(Context context, String selectedBrand, List<TimedRecord> brands) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.brands = brands;
		this.selectedBrand = selectedBrand;
	}

	public void setSelectedBrand(String selectedBrand) {
		this.selectedBrand = selectedBrand;
		// Forces a redraw so the highlight moves to the row with the new name.
		notifyDataSetChanged();
	}

	/**
	 * 当视图被显示前调用，将填充的内容显示到界面上
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflater.inflate(R.layout.item_good_brand, null);
		TextView tvBrand = (TextView) convertView.findViewById(R.id.tv_popup_good_brand);
		// Logs under the tag "info"; for example, the fourth row gives "3 " followed by its name.
		Logger.info("info", position + " " + brands.get(position).getName());
		tvBrand.setText(brands.get(position).getName());
		// Only the matching row is recolored. Other rows keep the layout's default colors because
		// their views are freshly inflated.
		if (selectedBrand.equals(brands.get(position).getName())) {
			tvBrand.setTextColor(context.getResources().getColor(R.color.white));
			tvBrand.setBackgroundColor(context.getResources().getColor(R.color.app_dark_blue_text));
		}
		return convertView;
	}

}
