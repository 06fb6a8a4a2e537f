/*
 * Records the tapped ratio option in SearchTyreSpecsActivity.ratio and marks it selected in
 * ratioAdapter. The position indexes ratioOptions, so the list must match that array.
 */
package com.jd.vehicelmanager.act;

import android.view.View;
import android.widget.AdapterView;

/**
 * 扁平比选中事件
 * 
 */
class TyreSpecsBrandClickListener implements AdapterView.OnItemClickListener {

	private final SearchTyreSpecsActivity activity;

	TyreSpecsBrandClickListener(SearchTyreSpecsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.ratio = activity.ratioOptions[position];
		activity.ratioAdapter.setSelectedBrand(activity.ratio);
	}
}
