/*
 * Lists consignee entries with name, masked mobile number and address, and switches each row
 * between a view mode and an edit mode through the public editMode flag. In view mode the default
 * icon is marked selected when the entry id equals the defaultId given to the constructor, and the
 * default label follows isDefaultFirst. In edit mode the default icon is hidden and an edit icon
 * is shown. Neither changing editMode nor calling setItems redraws the list here, so the caller
 * has to do that.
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
import com.jd.vehicelmanager.bean.ConsigneeEntity;

import java.util.ArrayList;
import java.util.List;

public class ConsigneeAdapter extends BaseAdapter {
	private List<ConsigneeEntity> items;
	private LayoutInflater inflater;
	private long defaultId;
	/**
	 * Read on each getView call, so a change shows only on the next redraw of the rows.
	 */
	public boolean editMode = false;

	public ConsigneeAdapter(Context context, List<ConsigneeEntity> items,
			long defaultid) {
		if (items == null) {
			this.items = new ArrayList<ConsigneeEntity>();
		} else {
			this.items = items;
		}
		this.defaultId = defaultid;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * The argument must not be null, because getCount calls size on it. The list is kept by
	 * reference, and notifyDataSetChanged is left to the caller.
	 */
	public void setItems(List<ConsigneeEntity> items) {
		this.items = items;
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
			convertView = inflater.inflate(R.layout.item_consignee, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_consignee_name);
			holder.phoneView = (TextView) convertView
					.findViewById(R.id.tv_consignee_phone);
			holder.addressView = (TextView) convertView
					.findViewById(R.id.tv_consignee_address);
			holder.defaultLabelView = (TextView)convertView.findViewById(R.id.tv_consignee_default);
			holder.defaultIconView = (ImageView) convertView
					.findViewById(R.id.iv_consignee_is_default);
			holder.editIconView = (ImageView) convertView
					.findViewById(R.id.iv_consignee_is_edit);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ConsigneeEntity item = items.get(position);
		String phone = item.getMobile();
		holder.nameView.setText(item.getName());
		// Masks the middle of the mobile number, so "12345678901" becomes "123****8901". A
		// number with fewer than 11 characters is shown as it is.
		holder.phoneView.setText(phone.length() >= 11 ? phone.substring(0, 3) + "****"
				+ phone.substring(7, 11) : phone);
		holder.addressView.setText(item.getWhere());

		// Both icons are set in each branch because a recycled row may come from the other mode.
		if (editMode) {
			holder.defaultIconView.setVisibility(View.GONE);
			holder.editIconView.setVisibility(View.VISIBLE);
		} else {
			holder.defaultIconView.setVisibility(View.VISIBLE);
			// setSelected only changes the icon's selected state; which image that shows depends
			// on the icon's drawable.
			if (item.getId() == defaultId){
				holder.defaultIconView.setSelected(true);
			}else {
				holder.defaultIconView.setSelected(false);
			}
			//当不是第一条默认地址时，隐藏默认标签
			if (item.isDefaultFirst() == false) {
				holder.defaultLabelView.setVisibility(View.GONE);
			} else {
				holder.defaultLabelView.setVisibility(View.VISIBLE);
			}
			holder.editIconView.setVisibility(View.GONE);
		}

		return convertView;
	}

	private class ViewHolder {
		TextView nameView;
		TextView phoneView;
		TextView addressView;
		TextView defaultLabelView;
		ImageView defaultIconView;
		ImageView editIconView;
	}
}
