/*
 * List adapter for search suggestions that reports one row more than its data and hides that extra
 * last row. Each real row is styled with black, left-aligned 16sp text and 20px left padding.
 */
package com.jd.vehicelmanager.act;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.weltetia.common.host.HostActivity;
import com.weltetia.common.utils.ImageProcessorRegistry;

import java.util.List;
import java.util.Map;

/**
 * 搜索适配器
 * 
 */
class SearchSuggestionAdapter extends ImageProcessorRegistry {

	private final SearchActivity activity;

	SearchSuggestionAdapter(SearchActivity activity, HostActivity context,
			List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to) {
		super(context, data, resource, from, to);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// With 5 data rows this returns 6; position 5 is the hidden extra row.
		return super.getCount() + 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);

		TextView textView = (TextView) view
				.findViewById(R.id.home_auto_complete_item_name);
		textView.setTextSize(16);
		// 多出的最后一项不显示
		if (position == super.getCount()) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
			textView.setTextColor(activity.getResources().getColor(
					R.color.black));
			textView.setGravity(Gravity.LEFT);
			textView.setPadding(20, 0, 0, 0);
		}

		return view;
	}
}
