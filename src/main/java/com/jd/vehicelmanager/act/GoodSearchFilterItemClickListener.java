/*
 * Records the tapped price option on the filter screen: the title is stored in priceName, marked
 * selected in propertyAdapter and written into the search condition.
 */
package com.jd.vehicelmanager.act;

import android.view.View;
import android.widget.AdapterView;

class GoodSearchFilterItemClickListener implements
		AdapterView.OnItemClickListener {
	GoodSearchFilterItemClickListener(GoodSearchfilterActivity activity) {
		this.activity = activity;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.priceName = activity.priceValues.get(position).getTitle();
		activity.propertyAdapter.setSelectedBrand(activity.priceName);
		// The no-limit option maps to an empty price, which means no price filter; any other title
		// is used as the price itself.
		if ("不限".equals(activity.priceName)) {
			activity.condition.setPrice("");
		} else {
			activity.condition.setPrice(activity.priceName);
		}

	}

	final GoodSearchfilterActivity activity;
}
