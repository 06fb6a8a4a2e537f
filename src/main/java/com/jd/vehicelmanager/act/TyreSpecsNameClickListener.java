/*
 * Records the tapped width option in SearchTyreSpecsActivity.width and marks it selected in
 * widthAdapter. The position indexes widthOptions, so the list must match that array.
 */
package com.jd.vehicelmanager.act;

import android.view.View;
import android.widget.AdapterView;

/**
 * 宽度选中事件
 * 
 */
class TyreSpecsNameClickListener implements AdapterView.OnItemClickListener {

	private final SearchTyreSpecsActivity activity;

	TyreSpecsNameClickListener(SearchTyreSpecsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.width = activity.widthOptions[position];
		activity.widthAdapter.setSelectedBrand(activity.width);
	}
}
