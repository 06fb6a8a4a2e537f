/*
 * Records the tapped size option in SearchTyreSpecsActivity.rimSize and marks it selected in
 * sizeAdapter. The position indexes sizeOptions, so the list must match that array.
 */
package com.jd.vehicelmanager.act;

import android.view.View;
import android.widget.AdapterView;

/**
 * 尺寸选中事件
 * 
 */
class TyreSpecsModelClickListener implements AdapterView.OnItemClickListener {

	private final SearchTyreSpecsActivity activity;

	TyreSpecsModelClickListener(SearchTyreSpecsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.rimSize = activity.sizeOptions[position];
		activity.sizeAdapter.setSelectedBrand(activity.rimSize);
	}
}
