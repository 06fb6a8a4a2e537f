package com.jd.vehicelmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.ServiceCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Left column of the maintenance-service picker: one radio row per service category, exactly one
 * of them checked (the first at the start). Checking a row's radio button makes it the checked
 * category; the checked row has a white background, the others grey.
 */
public class SubjectServiceAdapter extends BaseAdapter {

	private final Context context;
	private final List<ServiceCategory> categories;
	private int checkedPosition = 0;

	/** A null list shows no rows. The list is kept, not copied. */
	public SubjectServiceAdapter(Context context, List<ServiceCategory> categories) {
		this.context = context;
		this.categories = categories == null ? new ArrayList<ServiceCategory>() : categories;
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SubjectViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_subjects_of_service, null);
			holder = new SubjectViewHolder(convertView);
			holder.triangleView = (ImageView) convertView.findViewById(R.id.iv_triangle);
			holder.itemBackground = (LinearLayout) convertView.findViewById(R.id.ll_subject_item_bg);
			convertView.setTag(holder);
		} else {
			holder = (SubjectViewHolder) convertView.getTag();
		}
		// Detached first so that binding the state below is not taken for a user's choice.
		holder.radioButton.setOnCheckedChangeListener(null);
		boolean checked = position == checkedPosition;
		holder.radioButton.setChecked(checked);
		holder.radioButton.setText(categories.get(position).getName());
		holder.radioButton.setTextColor(context.getResources().getColor(R.color.app_common_text_color));
		if (holder.itemBackground != null) {
			holder.itemBackground.setBackgroundColor(context.getResources().getColor(
					checked ? R.color.white : R.color.app_gray_bg));
		}
		if (holder.triangleView != null) {
			holder.triangleView.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
		}
		holder.radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					checkedPosition = position;
					notifyDataSetChanged();
				}
			}
		});
		return convertView;
	}

	public static class SubjectViewHolder {
		public RadioButton radioButton;
		private LinearLayout itemBackground;
		private ImageView triangleView;

		public SubjectViewHolder(View view) {
			this.radioButton = (RadioButton) view.findViewById(R.id.rb_subject_item);
		}
	}
}
