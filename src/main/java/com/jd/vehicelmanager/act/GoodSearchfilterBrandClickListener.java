/*
 * Records the tapped brand in the filter activity: its title becomes brandName, the adapter marks
 * it as selected, and the search condition's brand is set to it.
 */
package com.jd.vehicelmanager.act;

import android.view.View;
import android.widget.AdapterView;

/**
 * 品牌点击监听
 */
class GoodSearchfilterBrandClickListener implements
		android.widget.AdapterView.OnItemClickListener {

	final GoodSearchfilterActivity activity;

	GoodSearchfilterBrandClickListener(GoodSearchfilterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		activity.brandName = activity.brandValues.get(position)
				.getTitle();
		activity.brandAdapter.setSelectedBrand(activity.brandName);
		// This literal must match the title GoodSearchfilterHandler gives the first brand entry;
		// picking that entry sets the brand to an empty string.
		if ("全部品牌".equals(activity.brandName)) {
			activity.condition.setBrand("");
		} else {
			activity.condition.setBrand(activity.brandName);
		}
	}

}
