/*
 * Records the tapped price range in the filter activity. Its title becomes attributeName and is
 * marked in the adapter. Unless the entry is 不限, the search condition gets that title as its
 * filter and a range built from the entry's getCreatedAt and getDuration values.
 */
package com.jd.vehicelmanager.act;

import android.view.View;
import android.widget.AdapterView;

/**
 * 价格点击监听
 */
class GoodSearchfilterPriceClickListener implements
		android.widget.AdapterView.OnItemClickListener {

	final GoodSearchfilterActivity activity;

	GoodSearchfilterPriceClickListener(GoodSearchfilterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		activity.attributeName = activity.priceValues.get(position)
				.getTitle();
		// For the 不限 entry these two values are read but not used.
		long min = activity.priceValues.get(position).getCreatedAt();
		long max = activity.priceValues.get(position).getDuration();
		activity.propertyAdapter.setSelectedBrand(activity.attributeName);
		// 不限 clears the filter and the price range.
		if ("不限".equals(activity.attributeName)) {
			activity.condition.setFilter("");
			activity.condition.setQueryProperties("");
		} else {
			activity.condition.setFilter(activity.attributeName);
			// For an entry whose getCreatedAt is 100 and getDuration is 200, the query properties
			// become {100:200}.
			activity.condition.setQueryProperties("{" + min + ":" + max + "}");
		}
	}

}
